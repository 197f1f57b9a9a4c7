/*
 * Fills sixteen view fields of ExamWriteFragment2 from a view tree by id and clears them again on
 * unbind; it attaches no listeners. The constructor is marked to run on the UI thread, and unbind
 * may be called only once, since it nulls target and a second call throws IllegalStateException.
 */
package mellelio.lxf.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mellelio.lxf.com.R;

public class ExamWriteFragment2_ViewBinding<T extends ExamWriteFragment2> implements Unbinder {
	/**
	 * Non-null only while bound; unbind reads it to reject a repeated call.
	 */
	public T target;

	@UiThread
	public ExamWriteFragment2_ViewBinding(T target, View source) {
		this.target = target;

		// A missing id or a view of the wrong class makes the lookup fail with an error naming the
		// quoted field, so the layout must contain every id used here.
		target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
		target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
		target.tv_exam_type = Utils.findRequiredViewAsType(source, R.id.tv_exam_type, "field 'tv_exam_type'", TextView.class);
		target.tv_exam_title = Utils.findRequiredViewAsType(source, R.id.tv_exam_title, "field 'tv_exam_title'", TextView.class);
		target.lv_write = Utils.findRequiredViewAsType(source, R.id.lv_write, "field 'lv_write'", ListView.class);
		// btnConfirm is bound as a TextView, so the layout view only needs to be a TextView or a
		// subclass of it, such as a Button.
		target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
		target.ll_write = Utils.findRequiredViewAsType(source, R.id.ll_write, "field 'll_write'", LinearLayout.class);
		target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
		target.tvCankaoAnswer = Utils.findRequiredViewAsType(source, R.id.tv_cankao_answer, "field 'tvCankaoAnswer'", TextView.class);
		target.tvMyAnswer = Utils.findRequiredViewAsType(source, R.id.tv_my_answer, "field 'tvMyAnswer'", TextView.class);
		target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_analysis, "field 'tvAnalysis'", TextView.class);
		// These three are bound as plain Views, with no class check.
		target.write_allbg = Utils.findRequiredView(source, R.id.write_allbg, "field 'write_allbg'");
		target.write_view01 = Utils.findRequiredView(source, R.id.write_view01, "field 'write_view01'");
		target.write_view02 = Utils.findRequiredView(source, R.id.write_view02, "field 'write_view02'");
		target.write_tv01 = Utils.findRequiredViewAsType(source, R.id.write_tv01, "field 'write_tv01'", TextView.class);
		target.write_tv02 = Utils.findRequiredViewAsType(source, R.id.write_tv02, "field 'write_tv02'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Nulling each field drops the fragment's references to the bound views.
		target.scrollView = null;
		target.llTitle = null;
		target.tv_exam_type = null;
		target.tv_exam_title = null;
		target.lv_write = null;
		target.btnConfirm = null;
		target.ll_write = null;
		target.tvAnswer = null;
		target.tvCankaoAnswer = null;
		target.tvMyAnswer = null;
		target.tvAnalysis = null;
		target.write_allbg = null;
		target.write_view01 = null;
		target.write_view02 = null;
		target.write_tv01 = null;
		target.write_tv02 = null;

		// Cleared last, so any later unbind hits the exception above.
		this.target = null;
	}
}
