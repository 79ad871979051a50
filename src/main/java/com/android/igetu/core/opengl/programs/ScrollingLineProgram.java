/*
 * Draws a widened line with two texture layers scrolling along it. The vertex shader extrudes
 * a_position by dir times u_width, where dir is built from a_position.w and a_texCoord0.xy, so
 * line width is applied on the GPU. Both layers use a_texCoord0.z as u. Their v is a_texCoord0.w
 * times u_elapsedTime.x, plus u_elapsedTime.y times 0.6 for the base layer and times 1 for the
 * scrolled layer. compile caches the locations, and enableAttribs turns on the two attribute
 * arrays, so compile must come first.
 */
package com.android.igetu.core.opengl.programs;

import android.opengl.GLES20;

import com.android.lannetec.core.opengl.ShaderCompiler;

public class ScrollingLineProgram extends BaseProgram {

    @Override
    public void enableAttribs() {
        // Enables only this program's two arrays; BaseProgram's version is empty, so it is not
        // called.
        GLES20.glEnableVertexAttribArray(aPosition);
        GLES20.glEnableVertexAttribArray(aTexCoord0);
    }

    @Override
    public void compile() {
        String vsh = "precision highp float; \n" +
                "uniform mat4 u_modelViewProject; \n" +
                "uniform vec2 u_elapsedTime;  \n" +
                "uniform  float u_width;  \n" +
                "attribute vec4 a_position;\n" +
                "attribute vec4 a_texCoord0;\n" +
                "varying vec4 v_texCoord0And1; \n" +
                "void main(void)  \n" +
                "{  \n" +
                "v_texCoord0And1.xy =vec2(a_texCoord0.z,a_texCoord0.w*u_elapsedTime.x+u_elapsedTime.y*0.6); \n" +
                "v_texCoord0And1.zw = vec2(a_texCoord0.z,a_texCoord0.w*u_elapsedTime.x+u_elapsedTime.y); \n" +
                "vec3 dir = vec3(a_position.w,a_texCoord0.x,a_texCoord0.y);\n" +
                " gl_Position = u_modelViewProject * vec4(a_position.xyz+dir*u_width, 1.0); \n" +
                "}  \n";
        // dots is the scrolled layer's green channel. With dots=0 the color is u_color.rgb*0.35.
        // With dots=1 and base.b=0, brighten = mix(1,2,0.25) = 1.25, so the color is
        // u_color.rgb*1.25. Alpha is u_color.a times the base layer's red channel.
        String fsh = "\n" +
                "precision mediump float; \n" +
                "uniform sampler2D sampler2d; \n" +
                "uniform  vec4 u_color;  \n" +
                "varying vec4 v_texCoord0And1; \n" +
                "void main() \n" +
                "{ \n" +
                "  vec4 base = texture2D(sampler2d, v_texCoord0And1.xy);\n" +
                " vec4 scrolled = texture2D(sampler2d, v_texCoord0And1.zw);\n" +
                "float dots = scrolled.g; \n" +
                "float brighten = mix(1.0, 2.0, base.b + (dots / 4.0)); \n" +
                " gl_FragColor.rgb = u_color.rgb * mix(0.35, brighten, dots); \n" +
                "gl_FragColor.a = u_color.a * base.r; \n" +
                "} \n";
        // Locations are looked up on this id, so they follow it; sampler2d keeps its initial unit
        // 0.
        programId = ShaderCompiler.createProgram(vsh, fsh);
        modelViewProject = getUniformLocation("u_modelViewProject");
        width = getUniformLocation("u_width");
        elapsedTime = getUniformLocation("u_elapsedTime");
        color = getUniformLocation("u_color");
        aPosition = getAttribLocation("a_position");
        aTexCoord0 = getAttribLocation("a_texCoord0");
    }

    /**
     * Zero before compile; afterwards, -1 for any name that is not active in the program.
     */
    private int modelViewProject;
    private int width;
    private int elapsedTime;
    private int color;
    private int aPosition;
    private int aTexCoord0;

    public int getModelViewProject() {
        return modelViewProject;
    }

    public int getWidth() {
        return width;
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    public int getColor() {
        return color;
    }

    public int getPosition() {
        return aPosition;
    }

    public int getTexCoord() {
        return aTexCoord0;
    }
}
