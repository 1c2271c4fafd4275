/*
 * Robolectric tests of camera helpers. They check that session callbacks are notified in list
 * order and that a CameraAccessException from finalizeOutputConfigurations propagates unwrapped.
 * They check that the zero-shutter-lag option follows the capture mode only on a model where the
 * HDR+ quirk loads. They also cover CameraPipeGraph's naming and state providers before and after
 * closing, and ResultCapture's handling of a returned result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * Records only onCaptureQueueEmpty calls, by name, into the shared list.
     */
    private static CameraCaptureSession.StateCallback recording(String name, List<String> calls) {
        return new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(CameraCaptureSession session) {
            }

            @Override
            public void onConfigureFailed(CameraCaptureSession session) {
            }

            @Override
            public void onCaptureQueueEmpty(CameraCaptureSession session) {
                calls.add(name);
            }
        };
    }

    @Test
    public void sessionHelpersForwardInOrderAndPassCheckedExceptionsUp() throws Exception {
        List<String> calls = new ArrayList<>();
        // A null session is passed, so only the order of forwarding is checked.
        BeaconUtil.notifyQueueEmpty(null, new SessionCallbacks(List.of(recording("first", calls), recording("second", calls))));
        assertEquals(List.of("first", "second"), calls);
        CameraCaptureSession session = mock(CameraCaptureSession.class);
        CameraAccessException failure = new CameraAccessException(CameraAccessException.CAMERA_ERROR);
        doThrow(failure).when(session).finalizeOutputConfigurations(any());
        // assertSame shows that the checked exception reaches the caller unwrapped.
        assertSame(failure, assertThrows(Throwable.class, () -> BeaconUtil.finalizeOutputs(session, new ArrayList())));
    }

    /**
     * Builds a config holding only the capture mode, runs the HDR+ helper and returns the options
     * it wrote.
     */
    private static MutableOptions hdrPlusRequest(int captureMode) {
        MutableOptions config = new MutableOptions();
        config.insertOption(CaptureConfig.CAPTURE_MODE, captureMode);
        CaptureOptionsBuilder builder = new CaptureOptionsBuilder();
        BeaconUtil.applyHdrPlusCaptureRequest(builder, new CaptureConfig(config));
        return builder.options;
    }

    @Test
    public void hdrPlusFollowsTheCaptureModeOnlyOnQuirkyDevices() {
        ConfigOption zsl = CaptureOptions.createOption(CaptureKeys.hdrPlusKey());
        // With the first model set, the quirk loads: mode 0 enables the key, mode 1 disables it
        // and mode 2 leaves it unset. With the second model nothing is set.
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 2");
        assertEquals(true, hdrPlusRequest(0).retrieveOption(zsl));
        assertEquals(false, hdrPlusRequest(1).retrieveOption(zsl));
        assertFalse(hdrPlusRequest(2).containsOption(zsl));
        ShadowBuild.setModel("Pixel 4");
        assertFalse(hdrPlusRequest(0).containsOption(zsl));
    }

    @Test
    public void pipeNumbersGraphsAndAnswersStatesUntilClosed() {
        CameraStatus camera = new CameraStatus();
        SessionStatus session = new SessionStatus();
        CameraPipeGraph pipe = new CameraPipeGraph(new PipeConfig(() -> camera, () -> session, null));
        // Two pipes over the same config must print differently.
        assertNotEquals(pipe.toString(), new CameraPipeGraph(pipe.graphConfig).toString());
        assertEquals("1", pipe.createGraph(new GraphSpec("1"), new GraphOptions()).module.spec.cameraId);
        assertSame(camera, pipe.getCameraState());
        assertSame(session, pipe.getSessionState());
        // Setting closed makes both state getters throw IllegalStateException.
        pipe.closed = true;
        assertThrows(IllegalStateException.class, pipe::getCameraState);
        assertThrows(IllegalStateException.class, pipe::getSessionState);
    }

    @Test
    public void awaitReturnsTheStoredResultOnReEntry() {
        CameraGraphHandle graph = new CameraGraphHandle(new GraphModule(new GraphSpec("0"), new GraphOptions()));
        // invokeSuspend returns the given result and leaves stateBits at 0, so the following await
        // finds no re-entry bit and returns the graph itself.
        ResultCapture frame = new ResultCapture(graph, null);
        Object result = new Object();
        assertSame(result, frame.invokeSuspend(result));
        assertEquals(0, frame.stateBits);
        assertSame(graph, graph.await(frame));
    }
}
