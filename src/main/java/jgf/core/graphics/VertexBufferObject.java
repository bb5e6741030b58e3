package jgf.core.graphics;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBVertexBufferObject;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GLContext;

/**
 * Wraps one interleaved vertex buffer and one int index buffer drawn as triangles.
 */
public class VertexBufferObject {

    public static enum BufferUsage {

        STATIC,
        DYNAMIC,
        STREAM
    }

    public static enum RenderMode {

        TRIANGLES,
        TRIANGLE_STRIP,}

    /**
     * Static, so the enabled client-state flag is shared by every instance; enable() on one object
     * covers all of them.
     */
    private static boolean enabled = false;
    private FloatBuffer modelDataBuffer = null;
    private IntBuffer modelIndicesBuffer = null;
    private int vertexBufferDataId = 0;
    private int indicesBufferDataId = 0;
    private int modelIndicesLength = 0;
    private int modelVerticesCount = 0;
    private boolean initialized = false;

    public VertexBufferObject() {
    }

    /**
     * Copies the arrays into direct buffers and uploads both; after init the index count sizes the
     * draw call. Without vertex buffer support the ids are 0 and nothing is uploaded, yet
     * initialized still becomes true.
     */
    public void init(float[] modelData, BufferUsage dataUsage, int[] modelIndices,
            BufferUsage indicesUsage) {
        modelDataBuffer = BufferUtils.createFloatBuffer(modelData.length);
        modelDataBuffer.put(modelData);
        // rewind() puts the position back to 0 so the upload reads from the first element instead
        // of the end.
        modelDataBuffer.rewind();

        modelIndicesBuffer = BufferUtils.createIntBuffer(modelIndices.length);
        modelIndicesBuffer.put(modelIndices);
        modelIndicesBuffer.rewind();

        // a second init replaces the buffers of the first
        if (initialized) {
            ARBVertexBufferObject.glDeleteBuffersARB(vertexBufferDataId);
            ARBVertexBufferObject.glDeleteBuffersARB(indicesBufferDataId);
        }
        vertexBufferDataId = createBufferId();
        indicesBufferDataId = createBufferId();

        VertexBufferObject.bufferData(vertexBufferDataId, modelDataBuffer, dataUsage);
        VertexBufferObject.bufferElementData(indicesBufferDataId, modelIndicesBuffer, indicesUsage);

        modelIndicesLength = modelIndices.length;
        // 8 floats a vertex: position 3, normal 3, texcoord 2
        modelVerticesCount = modelData.length / 8;

        initialized = true;
    }

    /**
     * Creates a Buffer ID by using glGenBuffers if
     * GL_ARB_vertex_buffer_object is supported by the hardware.
     *
     * @return The buffer id or 0 if GL_ARB_vertex_buffer_object is not
     * supported.
     */
    public static int createBufferId() {
        if (GLContext.getCapabilities().GL_ARB_vertex_buffer_object) {
            IntBuffer buffer = BufferUtils.createIntBuffer(1);
            ARBVertexBufferObject.glGenBuffersARB(buffer);
            return buffer.get(0);
        }
        return 0;
    }

    /**
     * Creates a data store for a buffer object (defined by id).<br> If
     * id is 0 or GL_ARB_vertex_buffer_object is not supported by the
     * hardware no changes are made.
     *
     * @param id The id of the buffer object that is bound to this data
     * store.
     * @param buffer The data that gets copied into the data store.
     * @param usageType The access frequency of the data store.
     */
    public static void bufferData(int id, FloatBuffer buffer, BufferUsage usageType) {
        // Every upload method leaves its buffer bound to its target afterward.
        if (GLContext.getCapabilities().GL_ARB_vertex_buffer_object) {
            ARBVertexBufferObject.glBindBufferARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB,
                    id);
            int usage = 0;
            // The switch maps each BufferUsage to the matching draw usage; an enum value added
            // later without a case reaches the AssertionError.
            switch (usageType) {
                case STATIC:
                    usage = ARBVertexBufferObject.GL_STATIC_DRAW_ARB;
                    break;
                case DYNAMIC:
                    usage = ARBVertexBufferObject.GL_DYNAMIC_DRAW_ARB;
                    break;
                case STREAM:
                    usage = ARBVertexBufferObject.GL_STREAM_DRAW_ARB;
                    break;
                default:
                    throw new AssertionError();
            }

            ARBVertexBufferObject.glBufferDataARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, buffer,
                    usage);
        }
    }

    /**
     * Creates a data store for a buffer object (defined by id).<br> If
     * id is 0 or GL_ARB_vertex_buffer_object is not supported by the
     * hardware no changes are made.
     *
     * @param id The id of the buffer object that is bound to this data
     * store.
     * @param buffer The data that gets copied into the data store.
     * @param usageType The access frequency of the data store.
     */
    public static void bufferData(int id, ShortBuffer buffer, BufferUsage usageType) {
        if (GLContext.getCapabilities().GL_ARB_vertex_buffer_object) {
            ARBVertexBufferObject.glBindBufferARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB,
                    id);
            int usage = 0;
            switch (usageType) {
                case STATIC:
                    usage = ARBVertexBufferObject.GL_STATIC_DRAW_ARB;
                    break;
                case DYNAMIC:
                    usage = ARBVertexBufferObject.GL_DYNAMIC_DRAW_ARB;
                    break;
                case STREAM:
                    usage = ARBVertexBufferObject.GL_STREAM_DRAW_ARB;
                    break;
                default:
                    throw new AssertionError();
            }

            ARBVertexBufferObject.glBufferDataARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, buffer,
                    usage);
        }
    }

    /**
     * Creates a data store for a buffer object (defined by id).<br> If
     * id is 0 or GL_ARB_vertex_buffer_object is not supported by the
     * hardware no changes are made.
     *
     * @param id The id of the buffer object that is bound to this data
     * store.
     * @param buffer The data that gets copied into the data store.
     * @param usageType The access frequency of the data store.
     */
    public static void bufferElementData(int id, IntBuffer buffer, BufferUsage usageType) {
        if (GLContext.getCapabilities().GL_ARB_vertex_buffer_object) {
            ARBVertexBufferObject.glBindBufferARB(
                    ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB, id);
            int usage = 0;
            switch (usageType) {
                case STATIC:
                    usage = ARBVertexBufferObject.GL_STATIC_DRAW_ARB;
                    break;
                case DYNAMIC:
                    usage = ARBVertexBufferObject.GL_DYNAMIC_DRAW_ARB;
                    break;
                case STREAM:
                    usage = ARBVertexBufferObject.GL_STREAM_DRAW_ARB;
                    break;
                default:
                    throw new AssertionError();
            }

            ARBVertexBufferObject.glBufferDataARB(ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB,
                    buffer, usage);
        }
    }

    /**
     * Creates a data store for a buffer object (defined by id).<br> If
     * id is 0 or GL_ARB_vertex_buffer_object is not supported by the
     * hardware no changes are made.
     *
     * @param id The id of the buffer object that is bound to this data
     * store.
     * @param buffer The data that gets copied into the data store.
     * @param usageType The access frequency of the data store.
     */
    public static void bufferElementData(int id, ShortBuffer buffer, BufferUsage usageType) {
        if (GLContext.getCapabilities().GL_ARB_vertex_buffer_object) {
            ARBVertexBufferObject.glBindBufferARB(
                    ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB, id);
            int usage = 0;
            switch (usageType) {
                case STATIC:
                    usage = ARBVertexBufferObject.GL_STATIC_DRAW_ARB;
                    break;
                case DYNAMIC:
                    usage = ARBVertexBufferObject.GL_DYNAMIC_DRAW_ARB;
                    break;
                case STREAM:
                    usage = ARBVertexBufferObject.GL_STREAM_DRAW_ARB;
                    break;
                default:
                    throw new AssertionError();
            }

            ARBVertexBufferObject.glBufferDataARB(ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB,
                    buffer, usage);
        }
    }

    /**
     * Turns on the vertex, normal and texture coordinate arrays that render() fills; calling it
     * again while on changes nothing.
     */
    public void enable() {
        if (enabled) {
            return;
        }

        GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);
        GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);

        enabled = true;
    }

    public void disable() {
        if (!enabled) {
            return;
        }

        GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
        GL11.glDisableClientState(GL11.GL_NORMAL_ARRAY);
        GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);

        enabled = false;
    }

    /**
     * Does nothing before init(); the client arrays must already be enabled through enable().
     */
    public void render() {
        if (!initialized) {
            return;
        }

        ARBVertexBufferObject.glBindBufferARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB,
                vertexBufferDataId);

        // interleaved layout: position (3 floats), normal (3 floats), tex coords (2 floats)
        int stride = (3 + 3 + 2) * 4;
        int offset = 0;
        GL11.glVertexPointer(3, GL11.GL_FLOAT, stride, offset);

        offset = 3 * 4;
        GL11.glNormalPointer(GL11.GL_FLOAT, stride, offset);

        offset = (3 + 3) * 4;
        GL11.glTexCoordPointer(2, GL11.GL_FLOAT, stride, offset);

        ARBVertexBufferObject.glBindBufferARB(ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB,
                indicesBufferDataId);
        // The indices range over the vertices: 24 vertices mean indices 0..23, however many
        // indices there are.
        GL12.glDrawRangeElements(GL11.GL_TRIANGLES, 0, modelVerticesCount - 1, modelIndicesLength,
                GL11.GL_UNSIGNED_INT, 0L);
    }

    public boolean isInitialized() {
        return initialized;
    }
}
