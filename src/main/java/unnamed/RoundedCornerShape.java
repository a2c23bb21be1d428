/*
 * Adds a quarter-circle arc sweeping 90 degrees from 180 degrees, inside a square at the origin
 * whose side is twice size times scale. It records a matching shadow step, then sets the path
 * heading to 270 degrees and the end point to the arc's top-middle point.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Corner style that draws a quarter-circle arc.
 */
public final class RoundedCornerShape extends CornerStyle
{
    @Override
    public final void addCorner(final PathBuilder path, final float scale, final float size)
    {
        // For example, a size of 4 and a scale of 2 give a radius of 8 and a diameter of 16.
        final float radius = size * scale;
        path.reset(radius, 180.0f, 90.0f);
        final float diameter = radius * 2.0f;
        final ArcStep element = new ArcStep(0.0f, 0.0f, diameter, diameter);
        element.startAngle = 180.0f;
        element.sweepAngle = 90.0f;
        ((ArrayList) path.operations).add(element);
        final ArcShadowStep shadow = new ArcShadowStep(element);
        path.turnTo(180.0f);
        ((ArrayList) path.shadowOperations).add(shadow);
        path.angle = 270.0f;
        final float center = (0.0f + diameter) * 0.5f;
        final float halfSize = (diameter - 0.0f) / 2.0f;
        // Here center and halfSize both equal the radius, cos 270 is about 0 and sin 270 is -1, so
        // the end point is about (radius, 0), for example (8, 0).
        path.endX = (float) Math.cos(Math.toRadians(270.0)) * halfSize + center;
        path.endY = halfSize * (float) Math.sin(Math.toRadians(270.0)) + center;
    }
}
