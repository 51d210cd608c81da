package com.fentetec.mobile.sdk.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Returns the decoded bitmap, or throws IOException when the request fails or the body is not an
 * image. Cancelling the caller cancels the call.
 */
internal suspend fun fetchBitmap(client: OkHttpClient, request: Request): Bitmap =
    client.newCall(request).awaitBitmap()

private suspend fun Call.awaitBitmap(): Bitmap = suspendCancellableCoroutine { continuation ->
    // Cancelling the coroutine also cancels the HTTP call
    continuation.invokeOnCancellation { cancel() }

    // OkHttp runs these callbacks on its own dispatcher threads; the coroutine resumes on its own
    // dispatcher.
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // Once cancelled, the continuation is already finished and must not be resumed again.
            if (!continuation.isCancelled) {
                continuation.resumeWithException(e)
            }
        }

        override fun onResponse(call: Call, response: Response) {
            // Closes the response on every path, including the early return after cancellation.
            response.use { response ->
                if (continuation.isCancelled) return
                // A missing body gives a null stream, which is handed straight to the decoder; a
                // body that decodes to no image fails the call like a network error.
                response.body?.byteStream().use {
                    // decodeStream returns null rather than throwing when the data is not an
                    // image.
                    val bitmap: Bitmap? = BitmapFactory.decodeStream(it)
                    if (bitmap != null) {
                        continuation.resume(bitmap)
                    } else {
                        continuation.resumeWithException(IOException("Response of ${call.request().url} is not an image"))
                    }
                }
            }
        }
    })
}
