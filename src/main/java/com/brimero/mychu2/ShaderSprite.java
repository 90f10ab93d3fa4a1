/*
 * Draws one texture region as a quad through its own shader, which outputs only an alpha value.
 * The blend setup leaves the colors unchanged, so the quad acts as a mask in the framebuffer's
 * alpha channel. The constructor compiles the shader and builds a static four-vertex mesh. draw
 * sets a translation on the SpriteBatch and passes the batch projection to the shader. It then
 * refreshes the vertex alpha, renders the mesh, and resets the batch transform to identity.
 * dispose releases the shader and the mesh.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.NumberUtils;

public class ShaderSprite {
    private Mesh mesh;
    private ShaderProgram shader;
    private TextureRegion region;
    private float[] vertices;
    private Matrix4 transform = new Matrix4();
    float x;
    private Matrix4 scratchMatrix = new Matrix4();
    float y;


    public ShaderSprite(float x, float y, float w, float h, TextureRegion region) {
        this.region = region;
        shader = createShader();

        // A width or height of 0 means the region's own size; for example, a 64x32 region passed w
        // = 0 gives a 64-wide quad.
        w = w == 0 ? region.getRegionWidth() : w;
        h = h == 0 ? region.getRegionHeight() : h;

        buildMesh(x, y, w, h, 1);

        this.x = x;
        this.y = y;
    }

    private void buildMesh(float x, float y, float w, float h, float a) {
        // Each vertex takes five floats, x, y, packed color, u and v, matching the three mesh
        // attributes. The color packs the alpha into the top byte over white RGB: a = 0.5 gives
        // (int)127.5 = 127, so 0x7FFFFFFF before conversion to a float color.
        vertices = new float[20];
        // White with the given alpha
        float c = NumberUtils.intToFloatColor(((int) (255f * a) << 24) | 0xff0000 | 0xff00 | 0xff);

        // Corners run counter-clockwise from bottom-left: (x,y), (x+w,y), (x+w,y+h), (x,y+h). V2 is
        // used at y and V at y+h.
        vertices[0] = x;
        vertices[1] = y;
        vertices[2] = c;
        vertices[3] = region.getU();
        vertices[4] = region.getV2();

        vertices[5] = x + w;
        vertices[6] = y;
        vertices[7] = c;
        vertices[8] = region.getU2();
        vertices[9] = region.getV2();

        vertices[10] = x + w;
        vertices[11] = y + h;
        vertices[12] = c;
        vertices[13] = region.getU2();
        vertices[14] = region.getV();

        vertices[15] = x;
        vertices[16] = y + h;
        vertices[17] = c;
        vertices[18] = region.getU();
        vertices[19] = region.getV();


        // The first argument true marks the mesh static; 4 vertices and 6 indices are exactly what
        // one quad needs.
        mesh = new Mesh(true, 4, 6,
                new VertexAttribute(Usage.Position, 2, "a_position"),
                new VertexAttribute(Usage.ColorPacked, 4, "a_color"),
                new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));

        mesh.setVertices(vertices);
        // Two triangles, 3-0-1 and 1-2-3, share the 1-3 diagonal to cover the quad.
        mesh.setIndices(new short[]{3, 0, 1, 1, 2, 3});
    }

    public void draw(float x, float y, float a, SpriteBatch batch) {
        shader.begin(); // Sets the shader to be used in a GLES20 environment.
        transform.idt();
        // The translation adds to the corner positions baked into the mesh, so the quad lands at
        // the constructor's x, y plus this x, y.
        transform.setTranslation(x, y, 0);
        batch.setTransformMatrix(transform);
        // Set the uniform buffer
        transform.set(batch.getProjectionMatrix()).mul(batch.getTransformMatrix());
        // transform was reused just above as scratch and now holds the projection times the batch
        // transform; SpriteBatch keeps its own copy of the matrix it was given.
        shader.setUniformMatrix("u_projectionViewMatrix", transform);
        shader.setUniformi("u_texture", 0);
        region.getTexture().bind();

        // White with the given alpha
        float c = NumberUtils.intToFloatColor(((int) (255f * a) << 24) | 0xff0000 | 0xff00 | 0xff);
        // Only the color slots change, so each draw can use a new alpha without rebuilding the
        // mesh.
        vertices[2] = vertices[7] = vertices[12] = vertices[17] = c;
        mesh.setVertices(vertices);

        Gdx.gl20.glEnable(GL20.GL_BLEND);
        // The color factors ZERO and ONE leave the framebuffer RGB unchanged. For alpha, the
        // result is the shader's alpha times itself, and the old destination alpha is dropped.
        // Blending stays enabled with this function after draw returns.
        Gdx.gl20.glBlendFuncSeparate(GL20.GL_ZERO, GL20.GL_ONE, GL20.GL_SRC_ALPHA, GL20.GL_ZERO);
        mesh.render(shader, GL20.GL_TRIANGLES);
        shader.end(); // Unbind the shader
        transform.idt();
        // Resetting to identity keeps later batch drawing untranslated.
        batch.setTransformMatrix(transform);
    } // End draw meshes


    public void dispose() {
        shader.dispose();
        mesh.dispose();
    }

    private ShaderProgram createShader() {
        String vertexShader = "attribute vec4 a_position;\n"
                + "attribute vec4 a_color;\n"
                + "attribute vec2 a_texCoord0;\n"
                + "uniform mat4 u_projectionViewMatrix;\n"
                + "varying vec4 v_color;\n"
                + "varying vec2 v_texCoords;\n"
                + "\n"
                + "void main()\n"
                + "{\n"
                + "   v_color = a_color;\n"
                + "   v_texCoords = a_texCoord0;\n"
                + "   gl_Position =  u_projectionViewMatrix * a_position;\n"
                + "}\n";

        // The fragment alpha is 1 minus the texture alpha times the vertex alpha. An opaque texel
        // at alpha 1 gives 0, and a transparent texel gives 1. The RGB of gl_FragColor is never
        // written.
        String fragmentShader = "#ifdef GL_ES\n"
                + "#define LOWP lowp\n"
                + "precision mediump float;\n"
                + "#else\n"
                + "#define LOWP \n"
                + "#endif\n"
                + "varying LOWP vec4 v_color;\n"
                + "varying vec2 v_texCoords;\n"
                + "uniform sampler2D u_texture;\n"
                + "void main()\n"
                + "{\n"
                + "  gl_FragColor.a = 1.0 - (texture2D(u_texture, v_texCoords).a * v_color.a);\n"
                + "}";

        ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
        // A failed compile throws with the GL log, so construction stops before any mesh is built.
        if (shader.isCompiled() == false)
            throw new IllegalArgumentException("couldn't compile shader: " + shader.getLog());
        return shader;
    }

}
