/*
 * Passes a picture path to the OCR SDK's basic general recognition and forwards the outcome to a
 * ServiceListener. SDK errors are reduced to their message text.
 */
package mellelio.lxf.com.Utils;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;

/**
 * 通用文字识别 of a picture file; the listener gets the raw result JSON or the error message.
 */
public class RecognizeService {

    public interface ServiceListener {
        void onResult(String result);

        void onError(String error);
    }

    public static void recGeneralBasic(Context ctx, String filePath, final ServiceListener listener) {
        // Returns at once; the listener is called later from the SDK's callback, on whatever
        // thread the SDK uses.
        OCR.getInstance(ctx).recognizeGeneralBasic(filePath, new OnResultListener<String>() {
            @Override
            public void onResult(String result) {
                listener.onResult(result);
            }

            @Override
            public void onError(OCRError error) {
                listener.onError(error.getMessage());
            }
        });
    }
}
