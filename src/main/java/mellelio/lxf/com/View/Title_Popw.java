/*
 * Builds a full-width drop-down popup from the title layout, exposes its list and footer views,
 * and dims the host activity while the popup is open. getPopupWindow or initPopuptWindow must run
 * before showpop or dismiss, because both use popupWindow, which stays null until then. showpop
 * sets the window alpha to 0.4 and isShow to true, and the dismiss listener undoes both and turns
 * the arrow back. The context must be an Activity because backgroundAlpha casts it.
 */
package mellelio.lxf.com.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import mellelio.lxf.com.R;

public class Title_Popw {
    private View anchorView,arrowView;
    public PopupWindow popupWindow;
    private Context context;
    public ListView book_lv;
    public View title_foot;

    public boolean isShow = false;

    public Title_Popw(Context context, View anchorView,View arrowView){
        this.context = context;
        this.anchorView = anchorView;
        this.arrowView = arrowView;

    }
    /**
     * Applies bgAlpha to the whole activity window through its layout params: 1f is fully opaque
     * and 0.4f dims the screen behind the popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        Activity activity= (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
    public void dismiss(){
        popupWindow.dismiss();
    }
    public void getPopupWindow(){
        initPopuptWindow();
    }
    public void initPopuptWindow(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.title, null, false);

        book_lv = (ListView) contentView.findViewById(R.id.book_lv);
        title_foot = contentView.findViewById(R.id.title_foot);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An empty ColorDrawable gives the popup a background, so a touch outside it can dismiss
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()  //设置popupwindow消失的监听事件
        {
            @Override
            public void onDismiss() {
                //当popupwindow消失的时候背景不透明
                backgroundAlpha(1f);
                isShow = false;

                // A full 360 degree turn looks the same as 0, so the arrow returns to its starting
                // orientation.
                arrowView.setRotation(360);
            }
        });
    }



    public void showpop(){
        // If showing throws, the exception is dropped and isShow is not set.
        try {
            backgroundAlpha(0.4f);
            popupWindow.showAsDropDown(anchorView);
            isShow = true;
        }catch (Exception e){
        }
    }


}
