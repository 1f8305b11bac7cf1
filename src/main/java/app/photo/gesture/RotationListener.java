package app.photo.gesture;

/**
 * Receives the rotation of a two-finger gesture from RotationGestureDetector.
 */
public interface RotationListener {

    /**
     * angle is the change in degrees since the previous move event; centerX/centerY is the midpoint
     * of the two fingers.
     */
    void onDegreeChange(float angle, float centerX, float centerY);
}
