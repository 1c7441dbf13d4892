/*
 * Turns a polygon given point by point into a rounded outline and draws it with OpenGL ES 2.0 as a
 * filled triangle fan. AddPoint collects x,y pairs. Build rounds every corner and packs the
 * centre, the outline and a closing point into one float buffer. GLPointsLink, GLColorLink and
 * onDraw then bind that buffer, set a fixed colour and issue the draw. Build must have returned
 * true first, since the drawing methods read the buffer and list it creates.
 */
package com.example.epcr.ui.data;

import android.opengl.GLES20;

import com.example.epcr.extra.Code;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class Geometry
{
	/**
	 * Input coordinates stored flat as x0,y0,x1,y1,..., two entries per point.
	 */
	List<Double> realVerties = new ArrayList<Double>();
	List<Double> viewVerties;
	FloatBuffer floatBuffer;
    float gCenterX = 0.f;
    float gCenterY = 0.f;
	
	public void AddPoint(double x, double y)
	{
		realVerties.add(x);
		realVerties.add(y);
	}

	/**
	 * Returns false and builds nothing for fewer than three points.
	 */
	public boolean Build()
	{
		int sitesNumber = realVerties.size() / 2;
				
		if(sitesNumber < 3)
			return false;
		
		viewVerties = new ArrayList<Double>();
		
		// The first corner is point 0, with the last point as its predecessor so the polygon
		// wraps; e.g. with four points the corners are (3,0,1), then (0,1,2) and (1,2,3) from the
		// loop, then (2,3,0).
		double x0 = realVerties.get((sitesNumber - 1) * 2);
		double y0 = realVerties.get((sitesNumber - 1) * 2 + 1);		
		double x1 = realVerties.get(0);
		double y1 = realVerties.get(1);		
		double x2 = realVerties.get(2);
		double y2 = realVerties.get(3);
	
		gCenterX += x1;
		gCenterY += y1;
		double[] cr = Code.Math.CornerRounded(x0, y0, x1, y1, x2, y2, 0.05f, 5);
		for(int i=0; i<cr.length; i++)
			viewVerties.add(cr[i]);		
				
		for(int i=1; i<sitesNumber - 1; i++)
		{
			double xc = realVerties.get(i*2);
			double yc = realVerties.get(i*2+1);
		
			gCenterX += xc;
			gCenterY += yc;

			double xf = realVerties.get((i-1) * 2);
			double yf = realVerties.get((i-1) * 2 + 1);
			double xa = realVerties.get((i+1) * 2);
			double ya = realVerties.get((i+1) * 2 + 1);

			cr = Code.Math.CornerRounded(xf, yf, xc, yc, xa, ya, 0.05f, 5);
			for(int j=0; j<cr.length; j++)
				viewVerties.add(cr[j]);		
		}
	
		x0 = realVerties.get((sitesNumber-2) * 2);
		y0 = realVerties.get((sitesNumber-2) * 2 + 1);
		x1 = realVerties.get((sitesNumber-1) * 2);
		y1 = realVerties.get((sitesNumber-1) * 2 + 1);
		x2 = realVerties.get(0);
		y2 = realVerties.get(1);
	
		gCenterX += x1;
		gCenterY += y1;	
				
		cr = Code.Math.CornerRounded(x0, y0, x1, y1, x2, y2, 0.05f, 5);
		for(int i=0; i<cr.length; i++)
			viewVerties.add(cr[i]);		
		
		// The centre is the plain average of the input points and becomes the hub of the fan.
		gCenterX = gCenterX / (float) sitesNumber;
		gCenterY = gCenterY / (float) sitesNumber;

		// Four extra floats: the centre pair at the front and a copy of the first outline point at
		// the end, which closes the fan.
		floatBuffer = ByteBuffer.allocateDirect((viewVerties.size() + 4) * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		
		floatBuffer.put(gCenterX);  
		floatBuffer.put(gCenterY);  

		for (int i = 0; i < viewVerties.size(); i++)  
			floatBuffer.put((float) viewVerties.get(i).doubleValue());  

		floatBuffer.put((float) viewVerties.get(0).doubleValue());  
		floatBuffer.put((float) viewVerties.get(1).doubleValue());  

		return true;
	}

    public void GLPointsLink(int pid)
    {
        floatBuffer.position(0);
        // The 8-byte stride is two 4-byte floats per vertex.
        GLES20.glVertexAttribPointer(pid, 2, GLES20.GL_FLOAT, false, 8, floatBuffer);
        GLES20.glEnableVertexAttribArray(pid);
    }

    public void GLColorLink(int pid)
    {
        GLES20.glUniform4f(pid, 0.9f, 0.2f, 0.2f, 0.5f);
    }

    public void onDraw()
    {
        // The vertex count is the outline points plus the centre and the closing point; e.g. 40
        // outline floats give 20 + 2 = 22 vertices.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, viewVerties.size() / 2 + 2);
    }
}
