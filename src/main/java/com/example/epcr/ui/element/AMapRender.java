/*
 * Draws custom OpenGL outlines on an AMap map, anchored at the customer's location, which is read
 * once at construction. The constructor and AddPolygon fill geometryList with points in local
 * units measured from that center, where one unit is 9000 map OpenGL units. onSurfaceCreated
 * compiles the shader program and caches its attribute and uniform locations, and onDrawFrame
 * needs them, so it must run first. Each frame, the model matrix translates to where the center
 * now projects and scales by 9000. Every geometry is then bound and drawn with the map's own view
 * and projection matrices.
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
import com.example.epcr.ui.data.Geometry;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AMapRender implements CustomRenderer {
    AMap aMap = null;
    Context context = null;

    /**
     * The program handle and the locations below stay -1 until onSurfaceCreated fills them from
     * the compiled shaders.
     */
    int program = -1;
    
    int modelMLocation = -1;
    int viewMLocatoin = -1;
    int projectionMLocation = -1;
    float[] modelMatrix = new float[16];
    float[] viewMatrix = new float[16];
    float[] projectionMatrix = new float[16];
    
    int uColorLocation = -1;
    int aPositionLocation = -1;

    LatLng center;
    /**
     * The constructor, AddPolygon and onDrawFrame all use this list. Every entry is drawn each
     * frame in list order, so with blending on, later entries paint over earlier ones.
     */
    List<Geometry> geometryList = new ArrayList<>();

    float width, height;


    public AMapRender(AMap aMap, Context context) {
        this.context = context;
        this.aMap = aMap;

        center = new LatLng(Customer.Er().GetLatitude(), Customer.Er().GetLongitude());

        // Two fixed five-point outlines, the second slightly wider, in the same local units as
        // AddPolygon's output.
        Geometry cppCompiledGeometry = new Geometry();
        cppCompiledGeometry.AddPoint(0.4f, 0.0f);
        cppCompiledGeometry.AddPoint(0.2f, 0.3f);
        cppCompiledGeometry.AddPoint(-0.35f, 0.3f);
        cppCompiledGeometry.AddPoint(-0.3f, 0.0f);
        cppCompiledGeometry.AddPoint(0.0f, -0.15f);
        cppCompiledGeometry.Build();
        geometryList.add(cppCompiledGeometry);

        cppCompiledGeometry = new Geometry();
        cppCompiledGeometry.AddPoint(0.5f, 0.0f);
        cppCompiledGeometry.AddPoint(0.3f, 0.3f);
        cppCompiledGeometry.AddPoint(-0.45f, 0.3f);
        cppCompiledGeometry.AddPoint(-0.4f, 0.0f);
        cppCompiledGeometry.AddPoint(0.1f, -0.15f);
        cppCompiledGeometry.Build();
        geometryList.add(cppCompiledGeometry);
    }

    @Override
    public void OnMapReferencechanged() {

    }

    /**
     * Each LatLng is converted to local units around the center and drawn with the same
     * translate-and-scale model matrix as the fixed outlines.
     */
    public void AddPolygon(List<LatLng> latlngs) {
        // The center's OpenGL position at call time is the origin, and dividing by 9000 undoes the
        // scale applied in onDrawFrame. Example: origin (1000, 1000) and a point at (1900, 550)
        // store (0.1, -0.05), which the model matrix maps back to an offset of (900, -450) from
        // the center.
        PointF origin = aMap.getProjection().toOpenGLLocation(center);

        int count = latlngs.size();
        Geometry cppCompiledGeometry = new Geometry();
        for (int i = 0; i < count; ++i) {
            LatLng pt = latlngs.get(i);
            PointF glPt = aMap.getProjection().toOpenGLLocation(pt);
            cppCompiledGeometry.AddPoint((glPt.x - origin.x) / 9000f, (glPt.y - origin.y) / 9000f);
        }
        // Build runs after all points are added, in the same order the constructor uses.
        cppCompiledGeometry.Build();

        geometryList.add(cppCompiledGeometry);
    }


    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        program = Code.GL.BuildProgram(R.raw.simple_vertex_shader, R.raw.simple_fragment_sharder, context);
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        uColorLocation = GLES20.glGetUniformLocation(program, "u_Color");

        modelMLocation = GLES20.glGetUniformLocation(program, "modelM");
        viewMLocatoin = GLES20.glGetUniformLocation(program, "viewM");
        projectionMLocation = GLES20.glGetUniformLocation(program, "projectionM");
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glUseProgram(program);

        // Blending by source alpha mixes translucent colors with the map drawn beneath.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // The center is reprojected each frame, so the anchor follows the map's current camera.
        PointF pt = aMap.getProjection().toOpenGLLocation(center);

        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, pt.x, pt.y, 0f);
        // Translate then scale places a local point v at center + 9000·v. For example, (0.4, 0)
        // lands 3600 units right of the center.
        Matrix.scaleM(modelMatrix, 0, 9000f, 9000F, 9000F);
        GLES20.glUniformMatrix4fv(modelMLocation, 1, false, modelMatrix, 0);

        int count = geometryList.size();
        for (int i = 0; i < count; ++i) {
            Geometry geom = geometryList.get(i);

            // Each geometry binds its own vertex data to a_Position and its own color to u_Color
            // before its draw.
            geom.GLPointsLink(aPositionLocation);
            geom.GLColorLink(uColorLocation);

            // View and projection are read from the map and uploaded again just before each
            // geometry's draw.
            viewMatrix = aMap.getViewMatrix();
            GLES20.glUniformMatrix4fv(viewMLocatoin, 1, false, viewMatrix, 0);

            projectionMatrix= aMap.getProjectionMatrix();
            GLES20.glUniformMatrix4fv(projectionMLocation, 1, false, projectionMatrix, 0);

            geom.onDraw();
        }
    }

}
