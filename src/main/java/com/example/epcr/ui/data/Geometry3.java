/*
 * Collects polygon points, has Code.Math.GeometryRounded turn them into a rounded vertex list,
 * then copies that list and a fixed colour table into native-order direct float buffers for
 * OpenGL. Build must run after all points are added. Callers read the public buffers.
 */
package com.example.epcr.ui.data;

import com.example.epcr.extra.Code;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class Geometry3 
{
	public List<Double> realVertiesList = new ArrayList<Double>();
	public List<Double> viewVertiesList;
	public FloatBuffer vertextBuffer;
	public FloatBuffer colorBuffer;
	
	double height;
	/**
	 * Eight RGBA colours, four floats each.
	 */
	float colors[] = 
	{
			1.0f, 0.0f, 0.0f, 0.6f,  
			0.0f, 1.0f, 0.0f, 0.6f,  
			0.0f, 0.0f, 1.0f, 0.6f,  
			1.0f, 1.0f, 0.0f, 0.5f,  
			0.0f, 1.0f, 1.0f, 0.5f,  
			1.0f, 0.0f, 1.0f, 0.5f,  
			0.0f, 0.0f, 0.0f, 0.5f,  
			1.0f, 1.0f, 1.0f, 0.5f,  
	}; 
	
	public void AddPoint(double x, double y, double h)
	{
		realVertiesList.add(x);
		realVertiesList.add(y);
		// Each call overwrites height, so only the last point's value is kept.
		height = h;
	}

	public boolean Build()
	{
		viewVertiesList = Code.Math.GeometryRounded(realVertiesList);
		
		// Four bytes per float, in native byte order.
		vertextBuffer = ByteBuffer.allocateDirect(viewVertiesList.size() * 4).
				order(ByteOrder.nativeOrder())
				.asFloatBuffer();

		for (int i = 0; i < viewVertiesList.size(); i++)  
			vertextBuffer.put((float) viewVertiesList.get(i).doubleValue());  

		colorBuffer = ByteBuffer.allocateDirect(colors.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(colors);
		return true;
    }	
}
