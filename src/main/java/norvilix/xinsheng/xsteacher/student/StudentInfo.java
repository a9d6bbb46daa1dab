/*
 * Shows one student's profile, found by name in the local students table, and lets the teacher
 * edit the nickname, birthday and address. initGroupListView reads the matching row, fills the
 * header and rebuilds both group lists, with the editable rows wired to a text-input dialog. A
 * confirmed edit calls GetUrlData2DB.studentschangeInfo and, on success, Reflash re-fetches
 * students and broadcasts ReflashStudentUI, which the registered receiver turns into another
 * rebuild. For a new head image, ReflashHandle stores the URLs and posts a message, so ReflashHead
 * runs through handler rather than on the caller's thread.
 */
package norvilix.xinsheng.xsteacher.student;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.database.GetDataService;
import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

public class StudentInfo extends BaseFragment {
	@BindView(R.id.topbar)
	QMUITopBar mTopBar;
	/**
	 * Not bound by ButterKnife; onCreateView assigns it with findViewById. It holds the nickname
	 * section.
	 */
	public QMUIGroupListView mGroupListView;
	@BindView(R.id.sinfo_groupListView1)
	QMUIGroupListView mGroupListView1;
	private QDItemDescription mQDItemDescription;
	/**
	 * Style passed to create() for the edit dialogs.
	 */
	private int mCurrentDialogStyle = R.style.QMUI_Dialog;
	private Dialog dateDialog, chooseDialog;
	@BindView(R.id.img)
	ImageView img;

	@BindView(R.id.img2)
	ImageView img2;

	@BindView(R.id.title1)
	TextView title1;

	@BindView(R.id.title_bj)
	TextView title_bj;


	@Override
	protected View onCreateView() {
		// Inflated with no parent; the fragment base class receives the returned root.
		final View root = LayoutInflater.from(getActivity()).inflate(R.layout.studentinfo, null);

		// Must run before the listeners below, because img, img2 and the title views are null
		// until the binding assigns them.
		ButterKnife.bind(this, root);

		mGroupListView = root.findViewById(R.id.sinfo_groupListView);

		mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());

		// Without arguments, Fstudentname keeps its initial value, and every lookup uses that.
		if (getArguments() != null) {
			Fstudentname = getArguments().getString("studentname");
			System.out.println("mParam1:" + Fstudentname);
		}

		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the URL last stored in Fhead_img, which initGroupListView or ReflashHandle
				// keeps current.
				publicUse.INSTANCE.OpenSinglePic(Fhead_img, root);

				System.out.println("点击了图像。。。。");
			}
		});

		img2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The photo type is set before the broadcast, so it is in place when
				// ChangeHeadImage is handled.
				MyApplication.setPhotoType(1);
				publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ChangeHeadImage");
				System.out.println("点击了图像。。。。");
			}
		});
		initTopBar();
		// Needs the bound views, so it comes after ButterKnife.bind.
		initGroupListView(Fstudentname);
		// Registered on the context here and removed in onDestroy; a later ReflashStudentUI
		// broadcast rebuilds the lists.
		getContext().registerReceiver(receiver, new IntentFilter("norvilix.xinsheng.xsteacher.ReflashStudentUI"));

		return root;
	}

	// Sent by Reflash once the students table is fetched again.
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ReflashUI();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch keeps onDestroy from failing.
		try {
			getContext().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Name used as the key for every students query in this fragment.
	 */
	private String Fstudentname = "";
	/**
	 * Head image URL opened by the img click; overwritten from the database row and by
	 * ReflashHandle.
	 */
	private String Fhead_img = "";

	private String Fhead_img_cover = "";

	private String Fbirthday = "";

	/**
	 * Adds a back button that pops this fragment, and sets the title.
	 */
	private void initTopBar() {

		mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBackStack();
			}
		});
		mTopBar.setTitle("宝宝信息");
	}


	/**
	 * Runs on a new thread and does nothing when GetToken returns an empty string. Otherwise it
	 * shows loading, re-fetches the students table, then broadcasts ReflashStudentUI so the
	 * receiver rebuilds the view.
	 */
	private void Reflash() {
		Thread thread = new Thread(new Runnable() {
			@RequiresApi(api = Build.VERSION_CODES.O)
			@Override
			public void run() {

				if (!publicUse.INSTANCE.GetToken().equals("")) {
					String token = publicUse.INSTANCE.GetSystemParam("token");

					publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");
					GetUrlData2DB.INSTANCE.GetStudents(token);

					publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ReflashStudentUI");
				}
			}
		});
		thread.start();
	}

	/**
	 * Rebuilds both lists from the local table for the current student name.
	 */
	public void ReflashUI() {
		initGroupListView(Fstudentname);
	}

	/**
	 * Both fields are set before the message is sent, because handler reads them back when it
	 * calls ReflashHead.
	 */
	public void ReflashHandle(String head_img, String head_img_cover) {
		Fhead_img = head_img;
		Fhead_img_cover = head_img_cover;

		Message msg = new Message();
		msg.what = 0;

		handler.sendMessage(msg);

	}

	/**
	 * For each row matching the current name, shows the new head image and sends the update
	 * through studentschangeInfo. The update keeps the row's stored address, nickname and
	 * birthday. It then starts GetDataService, rebuilds the lists and pops the fragment.
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	public void ReflashHead(String head_img, String head_img_cover) {//修改头像

		// Single quotes in the name are doubled so it stays one SQL string literal: a'b becomes
		// 'a''b'.
		String strSQL = "select * from students  where student_name='" + String.valueOf(Fstudentname).replace("'", "''") + "'";
		Cursor cursor = DoDataBase.INSTANCE.excelSQL_select(strSQL);

		System.out.println("sql:" + strSQL);
		while (cursor.moveToNext()) {
			String student_id = cursor.getString(cursor.getColumnIndex("student_id"));
			String student_name = cursor.getString(cursor.getColumnIndex("student_name"));
			String nick_name = cursor.getString(cursor.getColumnIndex("nick_name"));
			String student_birthday = cursor.getString(cursor.getColumnIndex("student_birthday"));
			String home_address = cursor.getString(cursor.getColumnIndex("home_address"));

			// The old picture is cleared before the new load starts.
			img.setImageDrawable(null);
			// Placeholder until the load finishes, cropped to a circle; ALL keeps both source and
			// transformed images in Glide's disk cache.
			RequestOptions options = new RequestOptions()
					.placeholder(R.mipmap.png_head_kids)
					.transform(new GlideCircleTransform(MyApplication.getContext()))
					.diskCacheStrategy(DiskCacheStrategy.ALL);
			Glide.with(MyApplication.getContext()).load(head_img).apply(options).into(img);//头像
			// The boolean result is not checked here; the service start and rebuild follow either
			// way.
			GetUrlData2DB.INSTANCE.studentschangeInfo(student_id, home_address, nick_name, student_birthday, head_img, head_img_cover);
			Intent intent = new Intent(MyApplication.getContext(), GetDataService.class);
			MyApplication.getContext().startService(intent);
			initGroupListView(Fstudentname);
			popBackStack();

		}
	}

	/**
	 * Each matching row rebuilds both lists from scratch, so with several rows the last one read
	 * is what stays on screen.
	 */
	private void initGroupListView(String StudentName) {

		String strSQL = "select * from students  where student_name='" + String.valueOf(StudentName).replace("'", "''") + "'";
		Cursor cursor = DoDataBase.INSTANCE.excelSQL_select(strSQL);

		System.out.println("sql:" + strSQL);
		while (cursor.moveToNext()) {
			String student_id = cursor.getString(cursor.getColumnIndex("student_id"));
			String student_name = cursor.getString(cursor.getColumnIndex("student_name"));
			String nick_name = cursor.getString(cursor.getColumnIndex("nick_name"));
			String student_birthday = cursor.getString(cursor.getColumnIndex("student_birthday"));
			String student_gender = cursor.getString(cursor.getColumnIndex("student_gender"));
			String head_img = cursor.getString(cursor.getColumnIndex("head_img"));
			String home_address = cursor.getString(cursor.getColumnIndex("home_address"));
			String age_detail = cursor.getString(cursor.getColumnIndex("age_detail"));
			String head_img_cover = cursor.getString(cursor.getColumnIndex("head_img_cover"));
			String school_name = cursor.getString(cursor.getColumnIndex("school_name"));
			String class_name = cursor.getString(cursor.getColumnIndex("class_name"));
			String grade_id = cursor.getString(cursor.getColumnIndex("grade_id"));


			// Kept so a click on the head opens the picture from this row.
			Fhead_img = head_img;


			//处理抬头
			title1.setText(student_name);
			title_bj.setText(age_detail);

			RequestOptions options = new RequestOptions()
					.placeholder(R.mipmap.png_head_kids)
					.transform(new GlideCircleTransform(MyApplication.getContext()))
					.diskCacheStrategy(DiskCacheStrategy.ALL);
			Glide.with(MyApplication.getContext()).load(head_img).apply(options).into(img);//头像


			//处理资料列表
			final QMUICommonListItemView itemWithChevron2 = mGroupListView.createItemView(null, "昵称", "", 1, 1);
			itemWithChevron2.setDetailText(nick_name, Color.parseColor("#333333"));
			// Editable rows get accessory type 1 and read-only rows get 0.
			itemWithChevron2.setAccessoryType(1);
			// Attached to read-only rows; it only shows a toast naming the row's title.
			View.OnClickListener toast = new View.OnClickListener() { //没权修改的功能
				@Override
				public void onClick(View v) {
					if (v instanceof QMUICommonListItemView) {
						QMUICommonListItemView item = (QMUICommonListItemView) v;
						CharSequence text = item.getText();

						new QMUIDialog.EditTextDialogBuilder(getActivity());
						String str = item.getText().toString();
						Toast.makeText(getActivity(), "抱歉," + str + "不能在app修改: " + text, Toast.LENGTH_SHORT).show();
					}
				}
			};
			// One listener serves every editable row; the dialog's confirm branch is chosen by the
			// row title. Tapping 地址 sends the typed text as home_address, with the nickname,
			// birthday and head URLs read when the list was built.
			View.OnClickListener editMenu = new View.OnClickListener() {//可以修改的

				@Override
				public void onClick(final View v) {
					if (v instanceof QMUICommonListItemView) {
						final QMUICommonListItemView item = (QMUICommonListItemView) v;
						CharSequence text = item.getText();

						final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
						final String str = item.getText().toString();
						builder.setTitle("更改" + str)
								.setPlaceholder("请输入" + str + "……")
								.setInputType(InputType.TYPE_CLASS_TEXT)
								.addAction("取消", new QMUIDialogAction.ActionListener() {
									@Override
									public void onClick(QMUIDialog dialog, int index) {

										dialog.dismiss();
									}
								})
								.addAction("确定", new QMUIDialogAction.ActionListener() {
									@RequiresApi(api = Build.VERSION_CODES.O)
									@Override
									public void onClick(QMUIDialog dialog, int index) {
										CharSequence text = builder.getEditText().getText();
										// Empty input shows a prompt toast and leaves the dialog
										// open; only non-empty text reaches an update.
										if (text != null && text.length() > 0) {
											if (str.equals("地址")) {//如果是地址
												if (GetUrlData2DB.INSTANCE.studentschangeInfo(student_id, text.toString(), nick_name, student_birthday, head_img, head_img_cover)) {
													// The list is not rebuilt here; Reflash's
													// ReflashStudentUI broadcast triggers the rebuild
													// after the re-fetch.
													Reflash();
													Toast.makeText(getActivity(), "修改地址成功: " + text, Toast.LENGTH_SHORT).show();
												} else {
													Toast.makeText(getActivity(), "修改地址失败: " + text, Toast.LENGTH_SHORT).show();
												}

											} else if (str.equals("昵称")) {
												if (GetUrlData2DB.INSTANCE.studentschangeInfo(student_id, home_address, text.toString(), student_birthday, head_img, head_img_cover)) {
													Reflash();
													Toast.makeText(getActivity(), "修改昵称成功: " + text, Toast.LENGTH_SHORT).show();
												} else {
													Toast.makeText(getActivity(), "修改昵称失败: " + text, Toast.LENGTH_SHORT).show();
												}
											} else if (str.equals("生日")) {
												if (GetUrlData2DB.INSTANCE.studentschangeInfo(student_id, home_address, nick_name, text.toString(), head_img, head_img_cover)) {
													Reflash();
													Toast.makeText(getActivity(), "修改生日成功: " + text, Toast.LENGTH_SHORT).show();
												} else {
													Toast.makeText(getActivity(), "修改生日失败: " + text, Toast.LENGTH_SHORT).show();
												}
											} else {
												Toast.makeText(getActivity(), "抱歉," + str + "不能在app修改: " + text, Toast.LENGTH_SHORT).show();
											}

											// Dismissed after any non-empty input, whether or not
											// the update succeeded.
											dialog.dismiss();
										} else {
											Toast.makeText(getActivity(), "请填入" + str, Toast.LENGTH_SHORT).show();
										}
									}
								})
								.create(mCurrentDialogStyle).show();
					}

				}
			};


			// Cleared first so a repeated build does not stack a second section.
			mGroupListView.removeAllViews();
			QMUIGroupListView.newSection(getContext())
					.setTitle("")//标题
					.setDescription("")
					.addItemView(itemWithChevron2, editMenu)
					.addTo(mGroupListView);

			final QMUICommonListItemView itemWithChevron4 = mGroupListView.createItemView(null, "姓名", "", 1, 1);
			itemWithChevron4.setDetailText(student_name, Color.parseColor("#333333"));

			itemWithChevron4.setAccessoryType(0);

			// "1" maps to 男 and any other value to 女; "0" gives 女.
			String student_gender1 = "男";
			if (student_gender.equals("1")) {
				student_gender1 = "男";
			} else {
				student_gender1 = "女";
			}
			final QMUICommonListItemView itemWithChevron1 = mGroupListView.createItemView(null, "性别", "", 1, 1);
			itemWithChevron1.setDetailText(student_gender1, Color.parseColor("#333333"));
			itemWithChevron1.setAccessoryType(0);

			final QMUICommonListItemView itemWithChevron3 = mGroupListView.createItemView(null, "生日", "", 1, 1);
			itemWithChevron3.setDetailText(student_birthday, Color.parseColor("#333333"));
			itemWithChevron3.setAccessoryType(1);


			final QMUICommonListItemView itemWithChevron7 = mGroupListView.createItemView(null, "地址", "", 1, 1);
			itemWithChevron7.setDetailText(home_address, Color.parseColor("#333333"));
			itemWithChevron7.setAccessoryType(1);

			final QMUICommonListItemView itemWithChevron8 = mGroupListView.createItemView(null, "就读学校", "", 1, 1);
			itemWithChevron8.setDetailText(school_name, Color.parseColor("#333333"));
			itemWithChevron8.setAccessoryType(0);

			final QMUICommonListItemView itemWithChevron77 = mGroupListView.createItemView(null, "年级", "", 1, 1);
			// The stored grade id is shown with a suffix: "3" gives "3年级".
			itemWithChevron77.setDetailText(grade_id + "年级", Color.parseColor("#333333"));
			itemWithChevron77.setAccessoryType(0);

			final QMUICommonListItemView itemWithChevron88 = mGroupListView.createItemView(null, "班级", "", 1, 1);
			itemWithChevron88.setDetailText(class_name, Color.parseColor("#333333"));
			itemWithChevron88.setAccessoryType(0);


			// Cleared for the same reason as mGroupListView; this section holds the details rows.
			mGroupListView1.removeAllViews();
			QMUIGroupListView.newSection(getContext())
					.setTitle("")//标题
					.setDescription("")
					.addItemView(itemWithChevron4, toast)
					.addItemView(itemWithChevron1, toast)
					.addItemView(itemWithChevron3, editMenu)
					.addItemView(itemWithChevron7, editMenu)
					.addItemView(itemWithChevron8, toast)
					.addItemView(itemWithChevron77, toast)
					.addItemView(itemWithChevron88, toast)
					.addTo(mGroupListView1);


		}
	}


	/**
	 * Built with the no-argument constructor, so it runs messages on the looper of the thread that
	 * creates the fragment. Only what == 0 is acted on.
	 */
	private Handler handler = new Handler() {
		@RequiresApi(api = Build.VERSION_CODES.O)
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ReflashHead(Fhead_img, Fhead_img_cover);

			}
			int what = msg.what;

		}

	};

}
