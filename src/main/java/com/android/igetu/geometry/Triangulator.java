package com.android.igetu.geometry;

import com.android.igetu.tile.util.EarFlags;
import com.android.igetu.geometry.buffer.IndexList;

/**
 * Ear-clipping triangulator for a polygon given as interleaved x,y pairs. Its lists are reused
 * between calls, so each call overwrites the list returned by the previous one.
 */
public class Triangulator
{
    private int count;
    private float[] coords;
    private short[] indices;
    private final IndexList pointIndices = new IndexList();
    private final EarFlags ears = new EarFlags();
    private final IndexList triangles = new IndexList();

    /**
     * @param p1x
     *            ax
     * @param p1y
     *            ay
     * @param p2x
     *            bx
     * @param p2y
     *            by
     * @param p3x
     *            cx
     * @param p3y
     *            cy
     * @return -1 if the triangle has counterclockwise orientation, 1 if it has clockwise orientation, and 0 if all the
     *         points are in a straight line.
     */
    private static int orientation(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y)
    {
        float t;
        // This is twice the signed area with a flipped sign. For (0,0),(1,0),(0,1): t = 0 +
        // (0-1)*1 + 0 = -1, so counterclockwise gives -1.
        t = (p3y - p2y) * p1x + (p1y - p3y) * p2x + (p2y - p1y) * p3x;

        return (int) Math.signum(t);
    }

    /**
     * Checks the convexity of a vertex
     * 
     * @param i
     *            index of the vertex to check
     * @return the orientation of the triangle formed by the vertex and its two neighbours, -1 marks a reflex vertex.
     */
    private int vertexOrientation(int i)
    {
        int prev = previousIndex(i);
        int next = nextIndex(i);
        // Vertex v has x at 2v and y at 2v+1.
        float ax = coords[indices[prev] << 1];
        float ay = coords[(indices[prev] << 1) + 1];
        float bx = coords[indices[i] << 1];
        float by = coords[(indices[i] << 1) + 1];
        float cx = coords[indices[next] << 1];
        float cy = coords[(indices[next] << 1) + 1];

        return orientation(ax, ay, bx, by, cx, cy);
    }

    private void earClip()
    {
        final IndexList indices = triangles;
        final int[] earFlags = ears.items;

        // Each pass emits one triangle and drops one vertex, so an n-vertex polygon yields n-2
        // triangles.
        while(count > 3)
        { // we use the count variable to track the number of indices left
            int i = findEar();
            removeVertex(i);

            // adjust reflex flags
            int previous = previousIndex(i);
            // After removal the old next vertex has moved into slot i; when i was the last slot it
            // wraps to 0.
            int next = i == count ? 0 : i;
            // Only the two neighbours change convexity, so only their flags are recomputed.
            earFlags[previous] = vertexOrientation(previous);
            earFlags[next] = vertexOrientation(next);
        }

        // With fewer than three vertices nothing is emitted.
        if(count == 3)
        {
            indices.add(this.indices[0]);
            indices.add(this.indices[1]);
            indices.add(this.indices[2]);
        }
    }

    /**
     * Finds the next ear of the polygon.
     * 
     * @return the index of the next ear
     */
    private int findEar()
    {
        final int vertexCount = count;

        for(int i = 0; i < vertexCount; i++)
        {
            if(isEar(i))
            { return i; }
        }

        // attempt to recover by finding a vertex that isn't reflex
        final int[] earFlags = ears.items;
        for(int i = 0; i < vertexCount; i++)
        {
            if(earFlags[i] != -1)
                return i;
        }

        // give up
        return 0;
    }

    /**
     * Checks any given vertex to see if it's an ear.
     * 
     * @param i
     *            the index of the vertex to be checked
     * @return true if the vertex is an ear
     */
    private boolean isEar(int i)
    {
        final int[] earFlags = ears.items;

        if(earFlags[i] != -1)
        {
            final int previous = previousIndex(i);
            final int next = nextIndex(i);

            // triangle a, b, c
            final float ax = coords[indices[previous] << 1];
            final float ay = coords[(indices[previous] << 1) + 1];
            final float bx = coords[indices[i] << 1];
            final float by = coords[(indices[i] << 1) + 1];
            final float cx = coords[indices[next] << 1];
            final float cy = coords[(indices[next] << 1) + 1];

            int j = nextIndex(next);
            // Scans every vertex except the triangle's own three.
            while(j != previous)
            {
                // check for reflex vertices inside the triangle
                if(earFlags[j] != 1)
                { // we only care about reflex vertices
                    float x = coords[indices[j] << 1];
                    float y = coords[(indices[j] << 1) + 1];
                    // do the checking
                    if(orientation(cx, cy, ax, ay, x, y) >= 0 && orientation(ax, ay, bx, by, x, y) >= 0
                            && orientation(bx, by, cx, cy, x, y) >= 0)
                    { // vertex is inside the triangle
                        return false;
                    }
                }
                j = nextIndex(j);
            }

            return true;
        }
        return false;
    }

    /**
     * Uses the shoelace formula to find out whether a polygon has a negative area. Assuming no holes, a polygon can be
     * counterclockwise if the area is negative, which is arguably easier to understand and work with.
     * 
     * @param verticesArray
     *            the vertices array
     * @param offset
     *            offset
     * @param count
     *            the number of coordinates
     * @return true if the polygon defined by the vertices array has negative area
     */
    private static boolean hasNegativeArea(float[] verticesArray, int offset, int count)
    { // should there be the restriction of having
        // convex polygons?
        float area = 0;

        // count is in coordinates, so 2 or fewer means at most one vertex.
        if(count <= 2)
            return false;

        // Shoelace sum over consecutive pairs, with the closing pair added after the loop. For the
        // unit square (0,0),(1,0),(1,1),(0,1) the sum is 0+1+1+0 = 2, so it is not negative.
        for(int p = offset; p < count - 3 + offset; p += 2)
        {
            float x1 = verticesArray[p];
            float y1 = verticesArray[p + 1];

            float x2 = verticesArray[p + 2];
            float y2 = verticesArray[p + 3];

            area += x1 * y2 - y1 * x2;
        }
        float x1 = verticesArray[count - 2 + offset];
        float y1 = verticesArray[count - 1 + offset];

        float x2 = verticesArray[offset];
        float y2 = verticesArray[offset + 1];

        area += x1 * y2 - y1 * x2;

        return area < 0;
    }

    /**
     * Removes the vertex with the given index from the polygon.
     */
    private void removeVertex(int i)
    {
        IndexList indices = triangles;

        int previous = previousIndex(i);
        int next = nextIndex(i);
        indices.add(this.indices[previous]);
        indices.add(this.indices[i]);
        indices.add(this.indices[next]);

        // Removing a slot shifts the later slots down by one, which earClip accounts for.
        this.pointIndices.removeIndex(i);
        this.ears.removeIndex(i);
        // the number of vertices is reduced
        count--;
    }

    /**
     * Returns the index of the vertex that comes before the vertex with the given index. It loops around the end of the
     * array.
     * 
     * @param i
     * @return the index of the previous vertex
     */
    private int previousIndex(int i)
    {
        if(i == 0)
            i = count; // restart if necessary
        return (i - 1);
    }

    /** Returns the index of the vertex that comes after the vertex with the given index, looping around the end. */
    private int nextIndex(int i)
    {
        // Valid only while count > 0 and i is in [0, count).
        return (i + 1) % count;
    }

    /**
     * @param verticesArray
     *            polygon vertices, x followed by y
     * @return the indices of the computed triangles, each set of three indices represents a triangle
     */
    public IndexList triangulate(float[] verticesArray)
    {
        return triangulate(verticesArray, 0, verticesArray.length);
    }

    /**
     * @param verticesArray
     *            list of vertices x followed by y, the number of vertices is equal to the number of coordinates divided
     *            by two
     * @param offset
     *            start index for the vertices of the polygon
     * @param count
     *            the number of coordinates of the polygon
     * @return a list of indices for the triangles computed
     */
    public IndexList triangulate(float[] verticesArray, int offset, int count)
    {
        coords = verticesArray;
        // count is in coordinates; an odd offset is truncated to the vertex before it.
        final int vertexCount = count / 2;
        this.count = vertexCount;
        int vertexOffset = offset / 2;

        IndexList pointIndices = this.pointIndices;
        pointIndices.clear();
        pointIndices.ensureCapacity(vertexCount);
        pointIndices.size = vertexCount;
        final short[] pointIndicesArray = pointIndices.data;
        indices = pointIndicesArray;

        // Indices are ordered so the shoelace sum is negative. In that order convex vertices get
        // orientation 1 and reflex ones -1, which isEar and findEar rely on.
        if(hasNegativeArea(verticesArray, offset, count))
        { // clockwise
            for(short i = 0; i < vertexCount; i++)
            {
                // Indices are shorts, so vertexOffset + vertexCount must stay at or below 32767 or
                // the cast wraps.
                pointIndicesArray[i] = (short) (vertexOffset + i);
            }
        }
        else
        { // counterclockwise
            final int last = vertexCount - 1;
            for(int i = 0; i < vertexCount; i++)
            {
                pointIndicesArray[i] = (short) (vertexOffset + last - i);
            }
        }

        EarFlags ears = this.ears;
        ears.clear();
        ears.ensureCapacity(vertexCount);

        for(int i = 0; i < vertexCount; i++)
        {
            ears.add(vertexOrientation(i));
        }

        IndexList triangles = this.triangles;
        triangles.clear();
        // n vertices give n-2 triangles of three indices each; the max keeps the size at 0 below
        // three vertices.
        triangles.ensureCapacity(Math.max(0, vertexCount - 2) * 3);

        earClip();

        return triangles;
    }
}
