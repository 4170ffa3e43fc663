#extension GL_OES_EGL_image_external : require
precision mediump float;
uniform samplerExternalOES s_Texture;
varying vec2 v_TexCoord;
void main() {
    gl_FragColor = texture2D(s_Texture, v_TexCoord);
}
