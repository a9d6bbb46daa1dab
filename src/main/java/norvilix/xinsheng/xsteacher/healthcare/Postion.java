/*
 * Shows a dialog anchored to the bottom of the screen with three choices for a location value.
 * Tapping 居家 or 园所 writes that label to MyApplication.Position and sends the position broadcast,
 * while cancel only dismisses. All three buttons then call the listener's onCancel, reading it
 * from the Params that create hands to the dialog.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;

public class Postion extends Dialog {
    private Params params;

    private void setParams(Params params) {
        this.params = params;
    }

    public Postion(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    /***
     * 定义点击事件接口
     */
    public interface OnDataSelectedListener {
        void onDataSelected(String data, int pos);
        void onCancel();
    }
    /**
     * Sets initSelection to the index of data in dataList, and an empty list or an unknown value
     * leaves it unchanged. It works only after create, which calls setParams.
     */
    public void setSelection(String data) {
        if (params.dataList.size() > 0) {
            int index = params.dataList.indexOf(data);
            if (index >= 0) {
                params.initSelection = index;
            }
        }
    }

    /**
     * Builder settings; create reads only shadow, canCancel and callback, and the dialog keeps the
     * same instance.
     */
    private static final class Params {
        private String title;
        private String unit;
        private int initSelection;
        private boolean shadow = true;
        private boolean canCancel = true;
        private OnDataSelectedListener callback;
        private final List<String> dataList = new ArrayList<>();
    }
    /**
     * 建造者类
     */
    public static class Builder {
        private final Params params;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
            params = new Params();
        }

        public Builder setData(List<String> dataList) {
            params.dataList.clear();
            params.dataList.addAll(dataList);
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setSelection(int select) {
            params.initSelection = select;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            params.callback = listener;
            return this;
        }
        /**
         * Builds a new dialog on each call but does not show it. The listener is read from params
         * at tap time, so setting it after create still takes effect.
         */
        public Postion create() {
            final Postion dialog = new Postion(context, params.shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            @SuppressLint("InflateParams") final View layout = inflater.inflate(R.layout.postion, null);
            TextView text_cancel = (TextView)layout.findViewById(R.id.text_cancel);
            TextView text_yuansuo = (TextView)layout.findViewById(R.id.text_yuansuo);
            TextView text_jujia = (TextView)layout.findViewById(R.id.text_jujia);
            text_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("点击了取消。。。。");
                    dialog.dismiss();
                    // callback must be set before any tap, since it is called without a null
                    // check.
                    params.callback.onCancel();
                }
            });
            // The label is stored before the broadcast, so receivers of the position action find
            // the new value in MyApplication.Position.
            text_jujia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication.Position = "居家";
                    publicUse.SendBrocast("norvilix.xinsheng.xsteacher.position");
                    dialog.dismiss();
                    params.callback.onCancel();
                }
            });
            text_yuansuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication.Position = "园所";
                    publicUse.SendBrocast("norvilix.xinsheng.xsteacher.position");
                    dialog.dismiss();
                    params.callback.onCancel();
                }
            });

            // Full-width window pinned to the bottom edge with a rising animation.
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);
            dialog.setContentView(layout);
            // Back-key and outside-touch cancelling follow canCancel and do not call the
            // listener's onCancel.
            dialog.setCanceledOnTouchOutside(params.canCancel);
            dialog.setCancelable(params.canCancel);
            dialog.setParams(params);
            return dialog;
        }
    }

}
