attribute vec4 a_Position;
attribute vec4 a_TexCoord;
uniform mat4 u_STMatrix;
varying vec2 v_TexCoord;
void main() {
    gl_Position = a_Position;
    v_TexCoord = (u_STMatrix * a_TexCoord).xy;
}
