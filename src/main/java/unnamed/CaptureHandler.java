package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.dorvebex.palmlib.account.activity.CaptureActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 扫描页的解码 Handler：开始预览后逐帧取预览数据解码，解出结果交给 CaptureActivity
 */
public class CaptureHandler extends Handler {

	private static final int MSG_DECODE = 1;

	private final CaptureActivity activity;
	private final MultiFormatReader reader;
	private boolean running;

	public CaptureHandler(CaptureActivity activity, Vector decodeFormats, String characterSet) {
		this.activity = activity;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		Vector<BarcodeFormat> formats = new Vector<BarcodeFormat>();
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			formats.add(BarcodeFormat.QR_CODE);
			formats.add(BarcodeFormat.EAN_13);
			formats.add(BarcodeFormat.CODE_128);
		} else {
			for (Object f : decodeFormats) {
				formats.add((BarcodeFormat) f);
			}
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader = new MultiFormatReader();
		reader.setHints(hints);
		running = true;
		CameraManager.get().startPreview();
		CameraManager.get().requestPreviewFrame(this, MSG_DECODE);
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		if (!running || message.what != MSG_DECODE) {
			return;
		}
		Result result = null;
		try {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
					CameraManager.get().buildLuminanceSource((byte[]) message.obj, message.arg1, message.arg2)));
			result = reader.decodeWithState(bitmap);
		} catch (ReaderException e) {
			// 本帧未解出，继续取下一帧
		} catch (IllegalArgumentException e) {
			// 数据与宽高不符，继续取下一帧
		} finally {
			reader.reset();
		}
		if (result != null) {
			activity.handleDecodeResult(result, null);
		} else {
			CameraManager.get().requestPreviewFrame(this, MSG_DECODE);
		}
	}

	public void quit() {
		running = false;
		CameraManager.get().stopPreview();
		removeMessages(MSG_DECODE);
	}
}
