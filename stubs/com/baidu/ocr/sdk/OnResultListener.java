// Stand-in for the Baidu OCR SDK's result listener (not served by any registry).
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/** Told the result of an OCR call, on the main thread. */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
