/*
 * Shows one question from the TopicBean2 passed as the topicBeens extra. initResource builds an
 * HTML string of its content, its reference answer and, when present, its explanation, and loads
 * it into a WebView; the back button closes the activity.
 */
package mellelio.lxf.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import com.zzhoujay.richtext.RichText;

import mellelio.lxf.com.BaseActivity;
import mellelio.lxf.com.R;
import mellelio.lxf.com.bean.TopicBean2;

import com.zzhoujay.richtext.callback.OnImageClickListener;

public class TopicAvtivity extends BaseActivity {
    @BindView(R.id.tv_exam_title)
    public WebView tv_exam_title;
    private TopicBean2 topicBeens;
    public static boolean search = false;

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_topic;
    }

    /**
     * Renders HTML into a TextView with RichText. Tapping an image opens PhotoBrowserActivity with
     * every image URL and the tapped one, and any error while starting it is swallowed.
     */
    private void setHtmlTv(final TextView v, final String src) {

        RichText
                .fromHtml(src)
                .autoFix(false)
                .imageClick(new OnImageClickListener() {
                    @Override
                    public void imageClicked(List<String> imageUrls, int position) {
                        try {
                            Intent intent = new Intent();
                            intent.putExtra("imageUrls", imageUrls.toArray(new String[imageUrls.size()]));
                            intent.putExtra("curImageUrl", imageUrls.get(position));
                            intent.setClass(TopicAvtivity.this, PhotoBrowserActivity.class);
                            startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                })
                .bind(this)
                .into(v);
    }

    @Override
    public void initResource(Bundle savedInstanceState) {
        topicBeens = (TopicBean2) getIntent().getSerializableExtra("topicBeens");

        StringBuffer sb = new StringBuffer();
        sb.append("<p>" + topicBeens.getTopic_content() + "</p></br>");
        // Type 4 stores its answer as a number: 1 shows 对 and any other integer, such as 0, shows
        // 错; a non-numeric answer throws NumberFormatException.
        if (topicBeens.getTopice_type().equals("4")) {
            sb.append("<p2 style=\"color: red\">参考答案：" + (Integer.parseInt(topicBeens.getAnswer_exp()) == 1 ? "对" : "错") + "</p2>");
        } else {
            sb.append("<p2 style=\"color: red\">参考答案：" + topicBeens.getAnswer_exp() + "</p2>");
        }
        // The explanation line is added only for a non-null, non-empty value.
        if (topicBeens.getIs_correct_select() != null && topicBeens.getIs_correct_select().length() != 0) {
            sb.append("</br><p2 style=\"color: red\">答案解析：" + topicBeens.getIs_correct_select() + "</p2>");
        }
        // Loads the built string as inline UTF-8 HTML with no base URL.
        tv_exam_title.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
    }


    /**
     * Bound only to the back button.
     */
    @OnClick({R.id.btv_back})
    public void onViewClicked(View v) {

        switch (v.getId()) {
            case R.id.btv_back:
                finish();
                break;
            default:
                break;
        }
    }


}
