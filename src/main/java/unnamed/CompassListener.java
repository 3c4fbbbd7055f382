package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.fragment.RouteMapFragment;

/** 方向传感器：旋转矢量或方向传感器给出朝向（0-360），推给订单详情或路线地图。 */
public final class CompassListener implements SensorEventListener {
    public final Object host;
    public final float[] rotation = new float[9];
    public final float[] orientation = new float[3];

    public CompassListener(Object host) {
        this.host = host;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        float deg;
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotation, event.values);
            SensorManager.getOrientation(rotation, orientation);
            deg = (float) Math.toDegrees(orientation[0]);
        } else {
            deg = event.values[0];
        }
        deg = (deg + 360f) % 360f;
        if (host instanceof RiderOrderDetailActivity) {
            RiderOrderDetailActivity a = (RiderOrderDetailActivity) host;
            a.sensorBearing = deg;
            a.sensorBearingValid = true;
            // 低速时以传感器朝向为准
            if (!(a.riderSpeed > 2.5f)) RiderOrderDetailActivity.updateMapBearing(a, deg);
        } else {
            RouteMapFragment f = (RouteMapFragment) host;
            f.heldBearing = deg;
            f.holdBearing = true;
            if (!(f.speed > 2.5f)) {
                f.bearing = deg;
                RouteMapFragment.pushBearing(f, deg);
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
