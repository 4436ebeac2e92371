/*
 * Shows quick-message strings as tappable bubbles whose look and click behaviour depend on one
 * source mode shared by every row. The owner sets the context, the message list and the mode, and
 * each change to the list or the mode triggers a full rebind. On tap, a row posts an
 * ELQuickMessageEvent with its text on RxBus and reports a click with a source label derived from
 * the mode.
 */
package com.obtara.easylive.live.quickmessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.MapUtils;

import java.util.List;

public class ELQuickMessageAdapter extends RecyclerView.Adapter<ELQuickMessageAdapter.InnerHolder> {


    private Context context;
    private List<String> messages;
    private int source;

    static class InnerHolder extends RecyclerView.ViewHolder{
        public InnerHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.el_item_quick_message_tv);
        }

        private TextView textView;
        private int mode;

        /**
         * Applies the mode's style and installs a fresh click listener on every bind, so a
         * recycled holder never keeps the previous row's text.
         */
        public void bind(final String text, int mode) {
            textView.setText(text);

            // Mode 2 gets light text, a gray background and 12sp text; any other mode, including 0
            // and 1, gets white text, a black background and 14sp text.
            textView.setTextColor( mode==2? textView.getResources().getColor(R.color.el_light_text_color):textView.getResources().getColor(R.color.el_white));
            textView.setBackground(mode == 2? textView.getResources().getDrawable(R.drawable.el_shape_quick_message_gray_bg): textView.getResources().getDrawable(R.drawable.el_shape_quick_message_black_bg));
            textView.setTextSize(mode == 2? 12: 14);

            this.mode = mode;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode 2 posts code 1004 (SEND_QUICK_MESSAGE_FROM_PANEL), and every other mode
                    // posts 1001 (SEND_QUICK_MESSAGE_FROM_ROOM).
                    if(InnerHolder.this.mode == 2){
                        RxBus.getInstance().post(new ELQuickMessageEvent(1004, text));
                    }else {
                        RxBus.getInstance().post(new ELQuickMessageEvent(1001, text));
                    }


                    String source = "";
                    // Modes outside 0 to 2 match no case, so the click is still reported but with
                    // an empty source label.
                    switch (InnerHolder.this.mode){
                        case 0:
                            source = "Hi-二级页";
                            break;
                        case 1:
                            source = "自动拉起";
                            break;
                        case 2:
                            source = "拉起输入框";
                            break;
                    }
                    ELActionNodeReport.reportClick("快捷消息气泡", "快捷消息", MapUtils.singletonMap("source", source));

                }
            });
        }
    }

    /**
     * The mode applies to the whole adapter rather than to each item; notifyDataSetChanged rebinds
     * every visible row so styles and click codes switch together.
     */
    public void setSource(int source) {
        this.source = source;

        notifyDataSetChanged();
    }

    public void setContext(Context context){
        this.context = context;
    }


    @NonNull
    @Override
    public InnerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // setContext must have been called first, because the inflater is built from the stored
        // context and not from the parent.
        return new InnerHolder(LayoutInflater.from(context).inflate(R.layout.el_layout_quick_message_item,parent,false));
    }


    public void setMessages(List<String> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns zero whenever EmptyUtils reports the list empty, which keeps onBindViewHolder
        // from indexing into it.
        return !EmptyUtils.isListEmpty(messages)?messages.size():0;
    }

    @Override
    public void onBindViewHolder(@NonNull InnerHolder holder, int position) {

        holder.bind(messages.get(position), source);
    }
}
