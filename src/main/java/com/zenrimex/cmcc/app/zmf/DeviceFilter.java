/*
 * Keeps process-wide camera adjustments in static collections: preview sizes to skip, applied by
 * filterPreviewSizes, and per-camera info that getCameraInfo caches or returns as overridden.
 */
package com.zenrimex.cmcc.app.zmf;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeviceFilter {
    
    private static final class PreviewSize {
        
        PreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
        
        int width;
        int height;
        
        @Override
        public boolean equals(Object other) {
            PreviewSize o = (PreviewSize)other;
            return o.width == width && o.height == height;
        }
        
        @Override
        public int hashCode() {
            // Puts height in the upper bits and width in the lower 16, so sizes below 65536 hash
            // distinctly.
            return (height << 16) | width;
        }
    }
    
    private static Set<PreviewSize> sExcluePreviewSizes = new HashSet<PreviewSize>();
    
    private static List<CaptureInfo> sOverrideCameraInfo = new ArrayList<CaptureInfo>();
    
    public static void avoidPreviewSize(int width, int height) {
        sExcluePreviewSizes.add(new PreviewSize(width, height));
    }
    
    static List<Camera.Size> filterPreviewSizes(List<Camera.Size> sizes) {
        // One mutable key is reused for every lookup. Sizes in the exclusion set are left out and
        // the order is kept.
        PreviewSize ps = new PreviewSize(0, 0);
        List<Camera.Size> newSizes = new ArrayList<Camera.Size>();
        for (Camera.Size size : sizes) {
            ps.width = size.width;
            ps.height = size.height;
            if (!sExcluePreviewSizes.contains(ps)) {
                newSizes.add(size);
            }
        }
        return newSizes;
    }
    
    static final CaptureInfo getCameraInfo(int camera) {
        // Entries are indexed by camera id. A cached non-override entry is refilled from
        // Camera.getCameraInfo on every call, while an override is returned as stored.
        CaptureInfo ci = camera < sOverrideCameraInfo.size() ? sOverrideCameraInfo.get(camera) : null;
        if(ci != null) {
            if(!ci.override) {
                Camera.getCameraInfo(camera, ci);
            }
            return ci;
        }
         
        // Pads the list with nulls up to the requested id so set can store at that index.
        for(int i = sOverrideCameraInfo.size(); i <= camera; i++) {
            sOverrideCameraInfo.add(null);
        }

        ci = new CaptureInfo();
        Camera.getCameraInfo(camera, ci);
        sOverrideCameraInfo.set(camera, ci);
        return ci;
    }
    
    /**
     * Replaces any cached entry for this id with an override copy of info's facing and
     * orientation.
     */
    public static void overrideCameraInfo(int camera, Camera.CameraInfo info) {
        for(int i = sOverrideCameraInfo.size(); i <= camera; i++) {
            sOverrideCameraInfo.add(null);
        }
        sOverrideCameraInfo.set(camera, new CaptureInfo(info));
    }
}
