// Attack beam (AttackLineProgram, program 9): a textured ribbon from u_xz0 to u_xz1 in map
// units. The shared grid mesh gives each vertex v_interps = (strip, along, across): strip is
// 0, 1/3 or 2/3 (three copies of the ribbon, each later one shifted back along the texture and
// fainter), along runs 0..1 from start to end and across is 0 or 1 (the two edges).
// u_time.x scrolls the texture along the beam, u_time.y is the beam width.
uniform mat4 u_modelViewProject;
uniform vec2 u_xz0;
uniform vec2 u_xz1;
uniform vec2 u_time;
attribute vec3 v_interps;
varying float v_alpha;
varying vec2 v_texCoord0;

void main()
{
    vec2 dir = u_xz1 - u_xz0;
    float len = length(dir);
    vec2 normal = len > 0.0 ? vec2(-dir.y, dir.x) / len : vec2(0.0, 1.0);
    float width = u_time.y;
    vec2 pos = u_xz0 + dir * v_interps.y + normal * (v_interps.z - 0.5) * width;
    float repeats = width > 0.0 ? len / width : 1.0;
    v_texCoord0 = vec2(v_interps.z, v_interps.y * repeats - u_time.x - v_interps.x);
    v_alpha = 1.0 - v_interps.x;
    gl_Position = u_modelViewProject * vec4(pos, 0.0, 1.0);
}
