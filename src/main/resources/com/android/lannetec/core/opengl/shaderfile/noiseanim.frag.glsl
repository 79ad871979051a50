// Animated noise (NoiseAnimProgram, program 10): the layer's repeating noise texture sampled
// twice at my_tex, one copy drifting along x and one along y by iGlobalTime (texture widths),
// and the two averaged. Whole-number times give the unshifted texture, so a 0..1 loop is seamless.
precision mediump float;
uniform float iGlobalTime;
uniform sampler2D u_texture;
varying vec2 my_tex;

void main()
{
    vec4 a = texture2D(u_texture, my_tex + vec2(iGlobalTime, 0.0));
    vec4 b = texture2D(u_texture, my_tex + vec2(0.0, -iGlobalTime));
    gl_FragColor = (a + b) * 0.5;
}
