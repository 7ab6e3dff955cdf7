/*
 * Builds a dialog entirely in code: Builder collects title, message or custom content view, and up
 * to two button labels with listeners, then create lays out a vertical column of title, body and a
 * button row. The private constructor means instances come only from Builder.create. Cancelability
 * follows the presence of a negative button.
 */
package com.melledex.mimaijinfu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：标题、内容和一到两个按钮，用Builder创建。
 */
public class CustomDialog extends Dialog {

	private CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private View contentView;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			// requestWindowFeature must precede setContentView, which is why it comes before any
			// content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setPadding(pad, pad, pad, pad);
			TextView t = new TextView(context);
			t.setText(title);
			t.setTextSize(18);
			t.setTypeface(Typeface.DEFAULT_BOLD);
			root.addView(t);
			// A content view takes precedence; the message is shown only when no content view was
			// set.
			if (contentView != null) {
				root.addView(contentView);
			} else if (message != null) {
				TextView m = new TextView(context);
				m.setText(message);
				m.setPadding(0, pad, 0, pad);
				root.addView(m);
			}
			LinearLayout buttons = new LinearLayout(context);
			// Negative is added before positive, so it sits on the left; each button gets weight
			// 1, so two buttons share the row equally.
			addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			root.addView(buttons);
			dialog.setContentView(root);
			// 没有取消按钮的提示框（强制更新）按返回键也关不掉
			dialog.setCancelable(negativeText != null);
			return dialog;
		}

		private void addButton(final CustomDialog dialog, LinearLayout parent, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A null label means that button was never set, so no view is added for it.
			if (text == null) {
				return;
			}
			Button b = new Button(context);
			b.setText(text);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking does not dismiss the dialog by itself; the listener must call
					// dismiss, as the listeners in APPName do.
					listener.onClick(dialog, which);
				}
			});
			parent.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
