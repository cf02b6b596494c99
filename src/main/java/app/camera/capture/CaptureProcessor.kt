/*
 * Implements CaptureController by handing capture mode changes, request-wrapper creation and
 * request submission to one lazily built CapturePipeline. After a submission it may launch a
 * TorchFixAction on the request builder's scope. That depends on the cached torchFixNeeded flag,
 * each request's template type and the current torch state value.
 */
package app.camera.capture

import androidx.camera.camera2.compat.quirk.TorchIsClosedAfterImageCapturingQuirk
import core.CaptureConfig
import core.CaptureSession
import factory.PipelineFactory
import kotlinx.coroutines.launch
import pipeline.CameraInfoHolder
import pipeline.CaptureController
import pipeline.CapturePipeline
import pipeline.RequestBuilder
import pipeline.RequestWrapper
import pipeline.TorchStateSource
import quirks.Quirks
import state.Address
import tasks.TorchFixAction

class CaptureProcessor(
    cameraInfo: CameraInfoHolder,
    private val stateHolder: Address,
    private val requestBuilder: RequestBuilder,
    private val torchStateSource: TorchStateSource,
) : CaptureController {
    companion object {
        /**
         * True exactly when Quirks.all() has an entry for TorchIsClosedAfterImageCapturingQuirk;
         * evaluated once, when the companion initialises.
         */
        val torchClosedQuirkPresent: Boolean =
            Quirks.all().get(
                TorchIsClosedAfterImageCapturingQuirk::class.java,
            ) != null
    }

    /**
     * Computed by TorchFixInitializer on first read and then cached, so the per-request reads
     * below cost nothing after the first.
     */
    private val torchFixNeeded: Boolean by lazy(
        TorchFixInitializer(cameraInfo, 0),
    )

    private val pipeline: CapturePipeline by lazy(
        PipelineFactory(8, this),
    )

    override fun setCaptureMode(mode: Int) {
        pipeline.captureMode = mode
    }

    override fun createRequestWrapper(
        index: Int,
        captureMode: Int,
    ): RequestWrapper =
        RequestWrapper(pipeline, index, captureMode)

    override suspend fun submitRequests(
        requests: List<CaptureConfig>,
        captureMode: Int,
        session: CaptureSession,
        timeoutMs: Int,
        retryCount: Int,
        requestType: Int,
    ): List<*> {
        // The fix is needed when some request resolves to template type 2 while the torch state is 1
        val needsTorchFix =
            requests.any { request ->
                val fixNeeded = torchFixNeeded
                val templateType = request.templateType
                // Worked cases: captureMode 3 with fixNeeded false gives 4, so the request never
                // matches 2. Otherwise a template of -1 or 5 becomes 2 and matches. Any other
                // template gives -1, so the request's own template is compared with 2.
                val overrideTemplate =
                    when {
                        captureMode == 3 && !fixNeeded -> 4
                        templateType != -1 && templateType != 5 -> -1
                        else -> 2
                    }
                (if (overrideTemplate != -1) overrideTemplate else templateType) == 2
            } && torchStateSource.torchState.value == 1

        val result =
            pipeline.submitRequests(
                requests,
                captureMode,
                session,
                timeoutMs,
                retryCount,
                requestType,
            )

        // Launched only after submission returns, so the action gets the result list; that list is
        // returned without waiting for the job.
        if (needsTorchFix) {
            requestBuilder.scope.launch(
                block = TorchFixAction(result, this, null, 7),
            )
        }

        return result
    }
}
