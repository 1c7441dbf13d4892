/*
 * Draws one translucent triangle over an AMap map at the customer's location, which is read once
 * at construction. onSurfaceCreated builds the triangle and the shader program and caches their
 * locations, so it must run before onDrawFrame. Each frame, the map's projection and view are
 * combined with a translate to the center's current OpenGL position and a scale of 10000 into one
 * matrix. The triangle is then drawn as a fan with a fixed color, with depth testing on only for
 * that draw.
 */
package com.example.epcr.ui.element;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.model.LatLng;
import com.example.epcr.R;
import com.example.epcr.extra.Code;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.ui.data.Geometry3;

import java.nio.Buffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ATestRender implements CustomRenderer {
    private AMap aMap;
    private Context context;
    private LatLng center;                  ///< 渲染的A点的中心位置

    private Geometry3 geometry3;

    int program = -1;

    float width, height;

    /**
     * These are shader handles filled in onSurfaceCreated. aColor is an attribute, not a uniform,
     * and onDrawFrame gives it a constant value.
     */
    int aVertexLocation;
    int aMVPMatrixLocation;
    int aColorLocation;
    /**
     * Reused each frame to hold projection × view × translate × scale.
     */
    float[] mvp = new float[16];


    public ATestRender(AMap aMap, Context context)
    {
        this.context = context;
        this.aMap = aMap;
        center = new LatLng(Customer.Er().GetLatitude(), Customer.Er().GetLongitude());
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        // Three points in local units. After the scale of 10000, (0.3, 0) sits 3000 units right of
        // the center and (0, 0.3) 3000 units above it on the y axis.
        geometry3 = new Geometry3();
        geometry3.AddPoint(0.3f, 0f, 0.1f);
        geometry3.AddPoint(0f, 0.3f, 0.1f);
        geometry3.AddPoint(-0.2f, 0f, 0.1f);
        geometry3.Build();

        program = Code.GL.BuildProgram(R.raw.my_test_vertex_shader, R.raw.my_test_fragment_shader, context);
        aVertexLocation = GLES20.glGetAttribLocation(program, "aVertex");
        aMVPMatrixLocation = GLES20.glGetUniformLocation(program, "aMVPMatrix");
        aColorLocation = GLES20.glGetAttribLocation(program, "aColor");
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        GLES20.glUseProgram(program);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        Matrix.setIdentityM(mvp, 0);

        PointF p = aMap.getProjection().toOpenGLLocation(center);

        float mty[] = aMap.getProjectionMatrix();
        float mtx[] = aMap.getViewMatrix();

        // mvp = projection × view; translateM and scaleM then post-multiply, so vertices are scaled
        // by 10000 and moved to the center before view and projection apply.
        Matrix.multiplyMM(mvp, 0, mty, 0, mtx, 0);

        Matrix.translateM(mvp, 0, p.x, p.y, 0);

        Matrix.scaleM(mvp, 0, 10000, 10000, 10000);

        GLES20.glUniformMatrix4fv(aMVPMatrixLocation, 1, false, mvp, 0);

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        GLES20.glEnableVertexAttribArray(aVertexLocation);                                                      // 将顶点属性数组使能
        ((Buffer) geometry3.vertextBuffer).position(0);
        GLES20.glVertexAttribPointer(aVertexLocation, 2, GLES20.GL_FLOAT, false, 0, geometry3.vertextBuffer);

        // With no array enabled for aColor, this constant value applies to every vertex. It is a
        // brownish orange at 0.6 alpha, which the blend function makes translucent.
        GLES20.glVertexAttrib4f(aColorLocation, 0.5f, 0.2f, 0.1f, 0.6f);

        // A fan over three vertices yields a single triangle.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, geometry3.viewVertiesList.size() / 2);

        // The attribute array and depth test are disabled again once the draw is done.
        GLES20.glDisableVertexAttribArray(aVertexLocation);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }

    @Override
    public void OnMapReferencechanged()
    {

    }
}
