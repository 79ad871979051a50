/*
 * Compiles vertex and fragment GLSL source and links them into a program, returning the GL name,
 * or 0 after logging and deleting objects on any failure. All calls go through GLES20, so a GL
 * context must be current.
 */
package com.android.lannetec.core.opengl;

import android.opengl.GLES20;
import android.util.Log;

public class ShaderCompiler
{
	public static int compileShader(int type, String text)
	{
		int[] compiled = new int[1];
		int shader = GLES20.glCreateShader(type);

		// glCreateShader returns 0 on failure; that 0 is returned without logging.
		if(shader != 0)
		{
			GLES20.glShaderSource(shader, text);
			GLES20.glCompileShader(shader);

			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			if(compiled[0] == 0)
			{
				Log.e("ESShader", GLES20.glGetShaderInfoLog(shader) + ":src=" + text);
				GLES20.glDeleteShader(shader);
				return 0;
			}
		}
		return shader;
	}

	public static int createProgram(String vs, String fs)
	{
		int[] linked = new int[1];
		int vertex = compileShader(GLES20.GL_VERTEX_SHADER, vs);
		if(vertex == 0)
			return 0;

		int fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fs);
		if(fragment == 0)
		{
			// Deleting the compiled vertex shader here keeps it from leaking when the fragment
			// shader fails.
			GLES20.glDeleteShader(vertex);
			return 0;
		}
		int program = GLES20.glCreateProgram();
		if(program != 0)
		{
			GLES20.glAttachShader(program, vertex);
			GLES20.glAttachShader(program, fragment);
			GLES20.glLinkProgram(program);
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
			if(linked[0] == 0)
			{
				Log.e("ESShader", "Error linking program:");
				Log.e("ESShader", GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				program = 0;
			}
		}
		// Shaders attached to a program are only flagged for deletion and stay usable through the
		// program. When glCreateProgram fails, they are freed here and 0 is returned.
		GLES20.glDeleteShader(vertex);
		GLES20.glDeleteShader(fragment);
		return program;
	}
}
