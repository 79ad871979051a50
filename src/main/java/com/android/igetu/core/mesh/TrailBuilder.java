/*
 * Builds a fading trail mesh from a sequence of points. addPoint turns each new pair into sampled
 * vertices and triangle indices appended to growing lists, and upload copies those lists into
 * buffers and resets for the next trail. Each segment is sampled at five evenly spaced points
 * whose width and alpha peak in the middle and taper toward the ends. getInstance returns one
 * shared builder, so its callers share the pending data until an upload.
 */
package com.android.igetu.core.mesh;

import com.android.igetu.geometry.buffer.IndexList;
import com.android.igetu.geometry.buffer.MeshVertexData;
import com.android.igetu.core.opengl.GlUtil;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TrailBuilder {
    /*
    The trail is constructed linearly from consecutive points.

    Segments are draw as two triangles composed of four vertexes.

    0 ------------ 1
    |                |
    |                |
    |                |
    2------------- 3

     */
    private static TrailBuilder instance = new TrailBuilder();
    protected FloatBuffer vertexBuffer;
    protected ShortBuffer indexBuffer;

    protected int indexCount;
    protected float totalLength;
    /**
     * pointCount is 20 vertices for type 1 (two strips of 5 × 2); other types use half.
     */
    int segmentCount = 5;
    int pointCount = segmentCount * 4;

    /**
     * Each vertex holds x, y, alpha, offset x, offset y, offset z, then 0, 1 or 0.5 across the
     * strip in slot 6 and the distance along the segment in slot 7.
     */
    int floatsPerVertex = 8;
    float[] tValues = new float[segmentCount];
    float[] alphaValues = new float[segmentCount];
    float[] widthValues = new float[segmentCount];

    protected float[] lastPoint = null;

    protected MeshVertexData vertexData = new MeshVertexData();
    protected IndexList indexData = new IndexList();

    protected int vertexOffset = 0;

    public TrailBuilder(){
        initCurves();
    }
    public static TrailBuilder getInstance() {
        return instance;
    }

    private void writeVertex(float[] array, int vIndex, float x, float y, float alpha, float offsetX, float offsetY, float offsetZ, float texPos , float l){
        array[floatsPerVertex*vIndex + 0] = x; // x
        array[floatsPerVertex*vIndex + 1] = y; // y
        array[floatsPerVertex*vIndex + 2] = alpha;
        array[floatsPerVertex*vIndex + 3] = offsetX;
        array[floatsPerVertex*vIndex + 4] = offsetY;
        array[floatsPerVertex*vIndex + 5] = offsetZ;
        array[floatsPerVertex*vIndex + 6] = texPos;
        array[floatsPerVertex*vIndex + 7] = l; // distance
    }

    /**
     * With five samples, t is 0, 0.25, 0.5, 0.75, 1; width is 0.7, 2.625, 3.5, 2.625, 0.7 and
     * alpha 0, 0.71, 1, 0.71, 0. The 0.2 floor applies only at the ends.
     */
    private void initCurves(){
        for (int i = 0; i < segmentCount; i++){
            float percent = i/(float)(segmentCount-1);
            tValues[i] = percent;
            widthValues[i] = (float)(3.5 * Math.max(1 - Math.pow(easeSine((float)(2*Math.abs(percent - 0.5f))), 4), 0.2));
            alphaValues[i] = (float) easeSine((float) (1.0 - 2.0 * Math.abs(percent - 0.5)));
        }
    }

    double easeSine(float i){
        return Math.sin(Math.PI * Math.max(Math.min(1, i), 0) / 2);
    }

    public void addPoint(float[] point, int type){
        float[] data;
        short[] indices;
        // The first point after construction or upload only starts the trail and resets
        // totalLength.
        if(lastPoint == null){
            lastPoint = point;
            totalLength = 0;
        }else{
            data = buildSegment(lastPoint[0], point[0], lastPoint[1], point[1], type);
            indices = buildIndices(vertexOffset, type);
            lastPoint = point;

            vertexData.append(data);
            indexData.append(indices);

            // Advances by the vertex count just written, so the next segment's indices point past
            // it.
            vertexOffset = vertexOffset + ((type == 1 ) ? pointCount : pointCount / 2);
        }
    }

    protected float[] buildSegment(float x1, float x2, float y1, float y2, int type){
        float data[];
        if (type == 1) {
            data = new float[pointCount*floatsPerVertex];
        }else{
            data = new float[pointCount*floatsPerVertex / 2];
        }

        // Vertex Attributes
        float x = x2 - x1;
        float y = y2 - y1;
        // A repeated point gives l = 0, so the normal is left at zero.
        float l = (float)Math.sqrt((x * x + y * y));

        totalLength += l;

        // This is the unit left-hand perpendicular: (0,0)→(4,0) gives l=4 and normal (0,1), so the
        // middle sample sits at (2,0) with offsets ±(0, 3.5) and distance 2.
        float nX = (l == 0) ? 0 : -y / l * 1;
        float nY = (l == 0) ? 0 : x / l* 1;

        // For type 1, the vertical strip starts after the 10 flat vertices.
        int inc = segmentCount * ((type == 1 ) ? 2 : 0);

        for(int i = 0; i < segmentCount; i ++){
            // Centerline
            x = x1 + tValues[i]*(x2 - x1);
            y = y1 + tValues[i]*(y2 - y1);
            float alpha = alphaValues[i];
            float cnX = nX*widthValues[i];
            float cnY = nY*widthValues[i];

            float texPos = (tValues[i] * l) ;

            float wdith = (widthValues[i]) * 1;
            // Types 1 and 3 write the flat strip, and type 1 also writes a vertical strip with
            // ±width in z. Type 2 writes only a half strip running from z=width down to the
            // centreline.
            if (type == 1 || type == 3) {
                writeVertex(data, i*2+0, x, y, alpha, cnX, cnY, 0,                      0,texPos );
                writeVertex(data, i*2+1, x, y, alpha, -cnX, -cnY, 0,                      1,texPos );
            }
            if (type == 1){
                // Vertical
                writeVertex(data, i*2+inc+0, x, y, alpha, 0, 0, wdith,                      0,texPos );
                writeVertex(data, i*2+inc+1, x, y, alpha, 0, 0, -wdith,                      1,texPos );

            }
            if (type == 2){
                // Vertical
                writeVertex(data, i*2+0, x, y, alpha, 0, 0, wdith,                      0,texPos );
                writeVertex(data, i*2+1, x, y, alpha, 0, 0, 0,                      0.5f,texPos );

            }
        }

        return data;
    }

    short[] buildIndices(int startIndex, int type){
        int inc = 1;
        if(type == 1){
            inc = 2;
        }

        // Each strip has segmentCount-1 = 4 quads of 6 indices, hence 24, so this constant must
        // change with segmentCount. After a strip's four quads startIndex has moved by 8, and the
        // extra 2 sets it to 10, the first vertex of the vertical strip.
        short[] data = new short[24 * inc];

        int p = 0;
        for(int j = 0; j < inc; j ++){
            for(int i = 0; i < segmentCount - 1; i ++){
                data[p] = (short)(1 + startIndex);p++;
                data[p] = (short)(0 + startIndex);p++;
                data[p] = (short)(2 + startIndex);p++;
                data[p] = (short)(1 + startIndex);p++;
                data[p] = (short)(2 + startIndex);p++;
                data[p] = (short)(3 + startIndex);p++;
                startIndex+=2;
            }
            startIndex+=2;
        }
        return data;
    }

    /**
     * Only the filled part of each list is copied, and indexCount is read before the lists are
     * cleared.
     */
    public void upload() {
        this.vertexBuffer = GlUtil.toFloatBufferCount(vertexData.data, vertexData.size);
        this.indexBuffer = GlUtil.toShortBufferCount(indexData.data, indexData.size);
        this.indexCount = indexData.size;

        vertexData.clear();
        indexData.clear();

        vertexOffset = 0;
        lastPoint = null;
    }

    public float getTotalLength() {
        return totalLength;
    }


    public FloatBuffer getVertexBuffer() {
        return this.vertexBuffer;
    }
    public ShortBuffer getIndexBuffer() {
        return this.indexBuffer;
    }
    public int getIndexCount() {
        return indexCount;
    }
}
