/*
 * Collects v, vt and vn lines into lists. For each face corner it reuses or creates a vertex keyed
 * by the corner's v/vt/vn text, appending that vertex's data and its index. The filled lists then
 * become arrays that initialise a VBO with static buffers.
 */
package jgf.loader.obj;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jgf.core.graphics.VertexBufferObject;

/**
 * Reads Wavefront OBJ models: positions (v), texture coordinates (vt), normals (vn) and triangles
 * (f v/vt/vn, 1-based). Other lines are skipped.
 */
public final class ObjLoader {

	private ObjLoader() {
	}

	/**
	 * Builds a VBO with the interleaved layout VertexBufferObject draws: position (3 floats),
	 * normal (3 floats), texture coordinates (2 floats), one vertex for each distinct v/vt/vn.
	 */
	public static VertexBufferObject importAsVbo(BufferedReader reader) throws IOException {
		List<float[]> positions = new ArrayList<float[]>();
		List<float[]> texCoords = new ArrayList<float[]>();
		List<float[]> normals = new ArrayList<float[]>();
		Map<String, Integer> vertexIndices = new HashMap<String, Integer>();
		List<Float> data = new ArrayList<Float>();
		List<Integer> indices = new ArrayList<Integer>();

		String line;
		while ((line = reader.readLine()) != null) {
			// Trimming first keeps leading spaces from producing an empty first token; a blank
			// line gives one empty token and matches no branch.
			String[] parts = line.trim().split("\\s+");
			if (parts[0].equals("v")) {
				positions.add(floats(parts));
			} else if (parts[0].equals("vt")) {
				texCoords.add(floats(parts));
			} else if (parts[0].equals("vn")) {
				normals.add(floats(parts));
			} else if (parts[0].equals("f")) {
				// Only the first three corners of a face are read, and each corner needs all three
				// references, v, vt and vn.
				for (int i = 1; i <= 3; i++) {
					Integer index = vertexIndices.get(parts[i]);
					if (index == null) {
						// A new vertex gets the next index, the map's size; e.g. corners 1/1/1,
						// 2/2/1, 1/1/1 give indices 0, 1, 0 and data for two vertices.
						index = vertexIndices.size();
						vertexIndices.put(parts[i], index);
						String[] refs = parts[i].split("/");
						// OBJ references are 1-based, hence the subtraction of one.
						add(data, positions.get(Integer.parseInt(refs[0]) - 1), 3);
						add(data, normals.get(Integer.parseInt(refs[2]) - 1), 3);
						add(data, texCoords.get(Integer.parseInt(refs[1]) - 1), 2);
					}
					indices.add(index);
				}
			}
		}

		float[] modelData = new float[data.size()];
		for (int i = 0; i < modelData.length; i++) {
			modelData[i] = data.get(i);
		}
		int[] modelIndices = new int[indices.size()];
		for (int i = 0; i < modelIndices.length; i++) {
			modelIndices[i] = indices.get(i);
		}

		VertexBufferObject vbo = new VertexBufferObject();
		vbo.init(modelData, VertexBufferObject.BufferUsage.STATIC, modelIndices,
				VertexBufferObject.BufferUsage.STATIC);
		return vbo;
	}

	private static float[] floats(String[] parts) {
		float[] values = new float[parts.length - 1];
		for (int i = 0; i < values.length; i++) {
			values[i] = Float.parseFloat(parts[i + 1]);
		}
		return values;
	}

	private static void add(List<Float> data, float[] values, int count) {
		for (int i = 0; i < count; i++) {
			data.add(values[i]);
		}
	}
}
