/*
 * Parsing takes two passes. The first reads the .obj line by line: it collects positions and
 * texture coordinates in file order, loads each named .mtl into a material map, and appends each
 * face's triangles to the group of the material last selected. The second walks the groups, finds
 * each group's material, and builds its layer and rule from the shared position and texcoord
 * lists. Materials are looked up only after reading ends, so mtllib and usemtl lines may come in
 * any order.
 */
package com.android.resource.data.style.parser;

import com.android.a.b.a.b.a.Layer;
import com.android.a.b.a.b.a.Part;
import com.android.a.b.a.b.a.Reference;
import com.android.a.b.a.b.a.StyleGroup;
import com.android.a.b.a.b.a.StyleRule;
import com.android.graphics.Color2;
import com.android.graphics.VertexAttribute;
import com.android.igetu.common.util.EngineRuntimeException;
import com.android.igetu.common.util.ObjectPool;
import com.android.resource.file.Resource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a Wavefront .obj model (and the .mtl files it names) into model data. Faces are grouped by
 * material; each material in use gives one layer (mesh) and, at the same index, one rule
 * (material). A material with a texture map (map_Kd) gives vertices of x, y, z, u, v and a rule
 * whose features hold the texture resource; otherwise vertices are x, y, z and the rule carries the
 * diffuse colour (Kd, alpha from d) as fillPaint. Polygons are split into triangle fans, each
 * layer has one part of 16-bit indices drawn as GL_TRIANGLES (part.count holds the primitive
 * type). Texture v is flipped, since bitmaps are stored top row first.
 */
public class StyleParser {
    /** VertexAttribute usages of the model data: position and texture coordinates. */
    private static final int USAGE_POSITION = 1;
    private static final int USAGE_TEXCOORDS = 16;
    private static final int GL_TRIANGLES = 4;

    /**
     * Faces read before any usemtl are grouped under this name, and an .mtl material of the same
     * name is applied to them.
     */
    private static final String DEFAULT_MATERIAL = "default";

    /**
     * Defaults when the .mtl leaves a field out: no Kd keeps diffuse null, no d or Tr keeps
     * opacity 1, and no map_Kd keeps texture null, which makes the material untextured.
     */
    private static class Material {
        String name;
        Color2 diffuse;
        float opacity = 1.0f;
        String texture;
    }

    /** Faces of one material: corner triples of (position, texcoord) indices, already resolved. */
    private static class Group {
        final List<int[]> corners = new ArrayList<int[]>();
    }

    /**
     * @param resource the .obj file; .mtl and texture names in it are resolved next to it
     * @param params   unused
     */
    public StyleGroup parse(Resource resource, Object params) {
        List<float[]> positions = new ArrayList<float[]>();
        List<float[]> texCoords = new ArrayList<float[]>();
        Map<String, Material> materials = new HashMap<String, Material>();
        // Insertion order is the order of each material's first face, which fixes the order of
        // layers and rules in the result.
        Map<String, Group> groups = new LinkedHashMap<String, Group>();
        String current = DEFAULT_MATERIAL;

        BufferedReader reader = open(resource);
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] tokens = line.trim().split("\\s+");
                // A blank line splits to one empty token, so the length check on the first token
                // is what skips it.
                if (tokens.length == 0 || tokens[0].length() == 0 || tokens[0].startsWith("#"))
                    continue;
                String key = tokens[0];
                if (key.equals("v")) {
                    positions.add(new float[]{Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]),
                            Float.parseFloat(tokens[3])});
                } else if (key.equals("vt")) {
                    // Texture v is stored as 1 - v: vt 0.25 0.75 becomes {0.25, 0.25}, and a
                    // missing v counts as 0 and becomes 1.
                    float v = tokens.length > 2 ? Float.parseFloat(tokens[2]) : 0f;
                    texCoords.add(new float[]{Float.parseFloat(tokens[1]), 1f - v});
                } else if (key.equals("f")) {
                    // Groups are created on the first face, so a usemtl with no faces after it
                    // yields no layer.
                    Group group = groups.get(current);
                    if (group == null) {
                        group = new Group();
                        groups.put(current, group);
                    }
                    int[][] polygon = new int[tokens.length - 1][];
                    for (int i = 1; i < tokens.length; i++)
                        polygon[i - 1] = parseCorner(tokens[i], positions.size(), texCoords.size());
                    // Fan split: corners a b c d give triangles a b c and a c d; a face of fewer
                    // than three corners adds no triangle but has already created its group.
                    for (int i = 1; i + 1 < polygon.length; i++) {
                        group.corners.add(polygon[0]);
                        group.corners.add(polygon[i]);
                        group.corners.add(polygon[i + 1]);
                    }
                } else if (key.equals("usemtl") && tokens.length > 1) {
                    current = tokens[1];
                } else if (key.equals("mtllib")) {
                    // Each .mtl is read at once, and a material name defined again in a later file
                    // replaces the earlier one.
                    for (int i = 1; i < tokens.length; i++)
                        readMaterials(resource.parent().resolve(tokens[i]), materials);
                }
            }
        } catch (IOException e) {
            // Only IOException is converted, and it keeps just its message; the finally closes the
            // reader on every exit.
            throw new EngineRuntimeException(e.getMessage());
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                // ignored
            }
        }

        StyleGroup model = new StyleGroup();
        model.name = resource.getPath();
        for (Map.Entry<String, Group> entry : groups.entrySet()) {
            // A group whose name no .mtl defines gets a fresh material with default fields, so it
            // is untextured and has no diffuse colour.
            Material material = materials.get(entry.getKey());
            if (material == null) {
                material = new Material();
                material.name = entry.getKey();
            }
            boolean textured = material.texture != null;
            model.layers.add(buildLayer(material.name, entry.getValue(), positions, texCoords, textured));
            model.rules.add(buildRule(material, resource, textured));
        }
        return model;
    }

    private static BufferedReader open(Resource resource) {
        InputStream in = resource.openStream();
        try {
            // Naming the charset as a string can throw UnsupportedEncodingException, which is an
            // IOException, hence the catch.
            return new BufferedReader(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            throw new EngineRuntimeException(e.getMessage());
        }
    }

    /**
     * "v", "v/vt", "v//vn" or "v/vt/vn", 1-based or negative (counted back from the last one read);
     * returns 0-based {position, texcoord or -1}.
     */
    private static int[] parseCorner(String token, int positionCount, int texCoordCount) {
        String[] parts = token.split("/");
        int v = resolveIndex(parts[0], positionCount);
        int vt = parts.length > 1 && parts[1].length() > 0 ? resolveIndex(parts[1], texCoordCount) : -1;
        return new int[]{v, vt};
    }

    private static int resolveIndex(String text, int count) {
        int index = Integer.parseInt(text);
        // Example: with 10 positions read, 3 resolves to 2 and -1 resolves to 9, the last one
        // read.
        return index < 0 ? count + index : index - 1;
    }

    private static Layer buildLayer(String name, Group group, List<float[]> positions,
                                    List<float[]> texCoords, boolean textured) {
        int stride = textured ? 5 : 3;
        // Maps each distinct (position, texcoord) pair to its vertex number, so corners shared
        // between triangles reuse one vertex.
        Map<Long, Integer> vertexIndex = new HashMap<Long, Integer>();
        // Sized for the worst case, where every corner is distinct; the array is trimmed to
        // vertexCount below.
        float[] vertices = new float[group.corners.size() * stride];
        short[] indices = new short[group.corners.size()];
        int vertexCount = 0;
        for (int i = 0; i < indices.length; i++) {
            int[] corner = group.corners.get(i);
            int vt = textured ? corner[1] : -1;
            // The position index goes in the high 32 bits and the texcoord index in the low 32,
            // with vt -1 becoming all ones; corner {2, 5} gives key (2 << 32) | 5. Untextured
            // layers key on position alone.
            long key = ((long) corner[0] << 32) | (vt & 0xffffffffL);
            Integer index = vertexIndex.get(key);
            if (index == null) {
                index = vertexCount++;
                vertexIndex.put(key, index);
                float[] p = positions.get(corner[0]);
                int o = index * stride;
                vertices[o] = p[0];
                vertices[o + 1] = p[1];
                vertices[o + 2] = p[2];
                // In a textured layer, a corner without a vt leaves u and v at 0, the array's
                // initial value.
                if (textured && vt >= 0) {
                    float[] t = texCoords.get(vt);
                    vertices[o + 3] = t[0];
                    vertices[o + 4] = t[1];
                }
            }
            // The cast keeps the low 16 bits, so a layer's vertex numbers must fit in a short to
            // come through unchanged.
            indices[i] = (short) (int) index;
        }

        Layer layer = new Layer();
        layer.name = name;
        layer.attributes = textured
                ? new VertexAttribute[]{new VertexAttribute(USAGE_POSITION, 3, "a_position"),
                        new VertexAttribute(USAGE_TEXCOORDS, 2, "a_texCoord0")}
                : new VertexAttribute[]{new VertexAttribute(USAGE_POSITION, 3, "a_position")};
        layer.vertices = new float[vertexCount * stride];
        System.arraycopy(vertices, 0, layer.vertices, 0, layer.vertices.length);
        Part part = new Part();
        part.name = name;
        part.indices = indices;
        part.count = GL_TRIANGLES;
        layer.parts = new Part[]{part};
        return layer;
    }

    private static StyleRule buildRule(Material material, Resource model, boolean textured) {
        StyleRule rule = new StyleRule();
        rule.name = material.name;
        rule.opacity = material.opacity;
        if (textured) {
            Reference texture = new Reference();
            // The texture goes at feature index 0; a textured rule gets no fillPaint, so Kd is not
            // used for it.
            texture.index = 0;
            texture.resource = model.parent().resolve(material.texture);
            rule.features = new ObjectPool<Reference>();
            rule.features.add(texture);
        } else if (material.diffuse != null) {
            // The colour's alpha is the material opacity, which replaces the 1 set when Kd was
            // read.
            rule.fillPaint = new Color2(material.diffuse.r, material.diffuse.g, material.diffuse.b,
                    material.opacity);
        }
        return rule;
    }

    private static void readMaterials(Resource mtl, Map<String, Material> materials) throws IOException {
        BufferedReader reader = open(mtl);
        try {
            Material material = null;
            String line;
            while ((line = reader.readLine()) != null) {
                String[] tokens = line.trim().split("\\s+");
                if (tokens.length < 2 || tokens[0].startsWith("#"))
                    continue;
                String key = tokens[0];
                if (key.equals("newmtl")) {
                    material = new Material();
                    material.name = tokens[1];
                    materials.put(material.name, material);
                } else if (material == null) {
                    // Properties before the first newmtl have no material to apply to and are
                    // dropped.
                    continue;
                } else if (key.equals("Kd") && tokens.length > 3) {
                    material.diffuse = new Color2(Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]),
                            Float.parseFloat(tokens[3]), 1f);
                } else if (key.equals("d")) {
                    // d and Tr both set opacity, so whichever appears later wins; Tr 0.2 gives
                    // opacity 0.8.
                    material.opacity = Float.parseFloat(tokens[1]);
                } else if (key.equals("Tr")) {
                    material.opacity = 1f - Float.parseFloat(tokens[1]);
                } else if (key.equals("map_Kd")) {
                    // Takes the last token as the file name, so any options placed before it are
                    // skipped.
                    material.texture = tokens[tokens.length - 1];
                }
            }
        } finally {
            reader.close();
        }
    }
}
