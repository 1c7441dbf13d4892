/*
 * Draws a filled quadrilateral in one constant color on the map's GL surface, using a custom
 * shader program. The constructor packs the vertices once into a direct float buffer.
 * onSurfaceCreated builds the program and looks up its locations, and onDrawFrame, which depends
 * on them, combines the map's current projection and view matrices and draws the shape each frame.
 */
package com.example.epcr.ui.element;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CustomRenderer;
import com.example.epcr.R;
import com.example.epcr.extra.Code;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyTestRender implements CustomRenderer {
    double[] verties = {0.3f, 0, 0, 0.4f, -0.2f, 0};
    List<Double> vertiesData = new ArrayList<>();

    AMap aMap;
    Context context;

    int program = -1;
    int aVertexLocation = -1;
    int aColorLocation = -1;
    int mvpMLocation = -1;
    float[] mvpM = new float[16];
    FloatBuffer vertiesBuffer;
    PointF pointCenter;

    public MyTestRender(AMap map, Context context) {
        this.context = context;
        aMap = map;
        aMap.getProjection();

        PointF l1 = new PointF();
        PointF l2 = new PointF();
        PointF l3 = new PointF();
        PointF l4 = new PointF();

        l1.x = -228.6766f;
        l1.y = 283.6102f;

        l2.x = 228.4211f;
        l2.y = 283.6102f;

        l3.x = 228.4211f;
        l3.y = -283.0850f;

        l4.x = -379.4243f;
        l4.y = -356.61356f;
        pointCenter = new PointF(-37.814674f, -18.119537f);

        vertiesData.add((double) (l1.x));
        vertiesData.add((double) (l1.y));

        vertiesData.add((double) (l2.x));
        vertiesData.add((double) (l2.y));

        vertiesData.add((double) (l3.x));
        vertiesData.add((double) (l3.y));

        vertiesData.add((double) (l4.x));
        vertiesData.add((double) (l4.y));

        // Holds 12 floats (48 bytes): the 8 corner coordinates, plus 2 for the fan center placed
        // before them and 2 for a copy of the first corner placed after. Native byte order is used
        // because GL reads the buffer as raw memory.
        vertiesBuffer = ByteBuffer.allocateDirect((vertiesData.size() + 4) * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertiesBuffer.put(pointCenter.x);
        vertiesBuffer.put(pointCenter.y);
        for (int i = 0; i < vertiesData.size(); i++) {
            double d = vertiesData.get(i);
            vertiesBuffer.put((float) d);
        }

        // Repeating the first corner closes the triangle fan, so the last triangle runs from
        // corner 4 back to corner 1.
        Double d = vertiesData.get(0);
        vertiesBuffer.put(d.floatValue());
        d = vertiesData.get(1);
        vertiesBuffer.put(d.floatValue());
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        program = Code.GL.BuildProgram(R.raw.my_test_vertex_shader, R.raw.my_test_fragment_shader, context);

        // Locations are found by the names declared in the shaders; a name that is not found
        // yields -1.
        aVertexLocation = GLES20.glGetAttribLocation(program, "aVertex");
        aColorLocation = GLES20.glGetAttribLocation(program, "aColor");

        mvpMLocation = GLES20.glGetUniformLocation(program, "aMVPMatrix");
    }

    @Override
    public void OnMapReferencechanged() {
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int i, int i1) {

    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        GLES20.glUseProgram(program);

        Matrix.setIdentityM(mvpM, 0);

        // The matrices are read every frame so the shape follows the map's current camera. There
        // is no model matrix, so the vertex coordinates are used directly in the space the view
        // matrix expects.
        float[] projectionMatrix = aMap.getProjectionMatrix();
        float[] viewMatrix = aMap.getViewMatrix();
        Matrix.multiplyMM(mvpM, 0, projectionMatrix, 0, viewMatrix, 0);

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        {
            vertiesBuffer.position(0);
            // Each vertex is two floats, giving an 8-byte stride. The position is reset first
            // because the puts in the constructor left it at the end.
            GLES20.glVertexAttribPointer(aVertexLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, vertiesBuffer);
            GLES20.glEnableVertexAttribArray(aVertexLocation);
            // The color is set as a constant attribute value because no color array is enabled, so
            // all six vertices share it.
            GLES20.glVertexAttrib4f(aColorLocation, 0.9f, 0.5f, 0, 0.5f);

            GLES20.glUniformMatrix4fv(mvpMLocation, 1, false, mvpM, 0);
            // The 6 vertices are the center, the four corners and the repeated first corner, which
            // make four triangles around the center.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6);
            GLES20.glDisableVertexAttribArray(aVertexLocation);
        }

        // Depth testing is turned off again so the enabled state does not remain for later drawing
        // on this context.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

    }
}
