package mellelio.lxf.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mellelio.lxf.com.R;

/**
 * Same as the second write fragment's binding plus three WebView fields; the layout must contain
 * all of them.
 */
public class ExamWriteFragment_ViewBinding<T extends ExamWriteFragment> implements Unbinder {
	public T target;

	@UiThread
	public ExamWriteFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
		target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
		target.tv_exam_type = Utils.findRequiredViewAsType(source, R.id.tv_exam_type, "field 'tv_exam_type'", TextView.class);
		target.tv_exam_title = Utils.findRequiredViewAsType(source, R.id.tv_exam_title, "field 'tv_exam_title'", TextView.class);
		// WebViews are bound like other views; unbinding only drops the reference and does not
		// destroy them.
		target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
		target.lv_write = Utils.findRequiredViewAsType(source, R.id.lv_write, "field 'lv_write'", ListView.class);
		target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
		target.ll_write = Utils.findRequiredViewAsType(source, R.id.ll_write, "field 'll_write'", LinearLayout.class);
		target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
		target.tvCankaoAnswer = Utils.findRequiredViewAsType(source, R.id.tv_cankao_answer, "field 'tvCankaoAnswer'", TextView.class);
		target.tvMyAnswer = Utils.findRequiredViewAsType(source, R.id.tv_my_answer, "field 'tvMyAnswer'", TextView.class);
		target.webv_cankao_answer = Utils.findRequiredViewAsType(source, R.id.webv_cankao_answer, "field 'webv_cankao_answer'", WebView.class);
		target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_analysis, "field 'tvAnalysis'", TextView.class);
		target.baiduwebview = Utils.findRequiredViewAsType(source, R.id.baiduwebview, "field 'baiduwebview'", WebView.class);
		target.write_allbg = Utils.findRequiredView(source, R.id.write_allbg, "field 'write_allbg'");
		target.write_view01 = Utils.findRequiredView(source, R.id.write_view01, "field 'write_view01'");
		target.write_view02 = Utils.findRequiredView(source, R.id.write_view02, "field 'write_view02'");
		target.write_tv01 = Utils.findRequiredViewAsType(source, R.id.write_tv01, "field 'write_tv01'", TextView.class);
		target.write_tv02 = Utils.findRequiredViewAsType(source, R.id.write_tv02, "field 'write_tv02'", TextView.class);
	}

	/**
	 * Throws if called twice; every field set in the constructor is nulled here.
	 */
	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.scrollView = null;
		target.llTitle = null;
		target.tv_exam_type = null;
		target.tv_exam_title = null;
		target.webview = null;
		target.lv_write = null;
		target.btnConfirm = null;
		target.ll_write = null;
		target.tvAnswer = null;
		target.tvCankaoAnswer = null;
		target.tvMyAnswer = null;
		target.webv_cankao_answer = null;
		target.tvAnalysis = null;
		target.baiduwebview = null;
		target.write_allbg = null;
		target.write_view01 = null;
		target.write_view02 = null;
		target.write_tv01 = null;
		target.write_tv02 = null;

		// Cleared last so a repeated call hits the null check.
		this.target = null;
	}
}
