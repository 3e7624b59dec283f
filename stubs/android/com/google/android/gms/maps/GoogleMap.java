// Stand-in for Google Maps' map (the renderer needs Google Play services). It draws no tiles and
// only keeps the camera. A camera move takes effect at once; on the main thread the move-started
// listener is called next, and the idle listener 300 ms later (a newer move restarts that wait).
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class GoogleMap {
    private final Handler main = new Handler(Looper.getMainLooper());
    private CameraPosition position = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraIdleListener idleListener;
    private OnCameraMoveStartedListener moveStartedListener;
    /** The my-location button that SupportMapFragment puts on the map. */
    View myLocationButton;
    private final Runnable idle = () -> {
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
    };

    public void moveCamera(CameraUpdate update) {
        position = update.position;
        main.post(() -> {
            if (moveStartedListener != null) {
                moveStartedListener.onCameraMoveStarted(3); // 3: moved by the app, not a gesture
            }
        });
        main.removeCallbacks(idle);
        main.postDelayed(idle, 300);
    }

    public CameraPosition getCameraPosition() {
        return position;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (myLocationButton != null) {
            myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }
}
