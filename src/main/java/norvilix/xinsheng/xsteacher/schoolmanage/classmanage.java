/*
 * A fragment for class management that shows a fixed sample hierarchy in an expandable list and
 * routes taps to other screens. The image view opens ChooseClass. The top bar's add button opens a
 * DataPickerDialog2, and the selected position picks EditGrade, AddClass or AddTeacher. The list
 * data is built in code, not loaded from storage or the network.
 */
package norvilix.xinsheng.xsteacher.schoolmanage;

import android.app.Dialog;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.liangmutian.mypicker.DataPickerDialog2;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;
import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

public class classmanage extends BaseFragment {

    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.imageView6)
    ImageView imageView6;
    @BindView(R.id.expendablelistview)
    ExpandableListView expandableListView;
    private Dialog chooseDialog;
    private QDItemDescription mQDItemDescription;
    private RecyclerView mRecyclerView2;

    /**
     * Passed to the picker dialog as its data. Nothing in this class adds entries, so the dialog
     * receives an empty list.
     */
    private List<String> list = new ArrayList<>();


    @Override
    protected View onCreateView() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.classmanage, null);
        ButterKnife.bind(this, rootView);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());

        imageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseClass chooseClass = new ChooseClass();
                startFragment(chooseClass);
                System.out.println("点击了图像。。。。");
            }
        });


        initTopBar();
        initGridView();
        return rootView;
    }

    /**
     * 初始化顶部栏
     */
    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();

            }
        });

        mTopBar.addRightImageButton(R.mipmap.icons_addsb,
                R.id.topbar_right_about_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseDialog(list);
            }
        });
        mTopBar.setTitle("班级管理");
    }


    /**
     * 初始化View
     */
    private void initGridView() {
        College college1 =new College();
        college1.name = "未分配班级的教职工";
        college1.memo = "人数：12位";



        List<Classes> classesList = new ArrayList<Classes>();
        //第1、2个班
        for (int i= 1; i<3; ++i){
            Classes classes1 = new Classes();
            classes1.name = "计算机"+i+"班";
            List<String> strings = new ArrayList<String>();
            strings.add("mm");strings.add("dd");
            classes1.students = strings;
            classesList.add(classes1);
        }
        college1.classList = classesList;


        List<College> collegeList1 = new ArrayList<College>();
        collegeList1.add(college1);
        // The same College object is added three times, so all three groups share one classList,
        // and a change to it shows in every group.
        collegeList1.add(college1);
        collegeList1.add(college1);


        SimpleExpandableListViewAdapter adapter = new SimpleExpandableListViewAdapter(collegeList1, MyApplication.getActivity());
        expandableListView.setAdapter(adapter);

    }


    private void showChooseDialog(List<String> data) {

        // setSelection(1) preselects position 1. The three setTitle strings are passed in as fixed
        // text.
        chooseDialog = new DataPickerDialog2.Builder(MyApplication.getActivity())
                .setData(data)
                .setSelection(1)
                .setTitle("取消", "小三班", "班级：3个")
                .setOnDataSelectedListener(new DataPickerDialog2.OnDataSelectedListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onDataSelected(String area, int position) {

                        // Only positions 1, 2 and 3 navigate, opening EditGrade, AddClass and
                        // AddTeacher in that order. Any other position does nothing.
                        if(position == 1){
                            //编辑
                            EditGrade grade = new EditGrade();
                            classmanage.this.startFragment(grade);

                        }else if(position == 2){
                            //添加班级

                            AddClass add =  new AddClass();
                            classmanage.this.startFragment(add);
                            Toast.makeText(MyApplication.getActivity(), "添加班级", Toast.LENGTH_SHORT).show();
                        }else if(position == 3){
                            AddTeacher addTeacher = new AddTeacher();
                            classmanage.this.startFragment(addTeacher);
                            Toast.makeText(MyApplication.getActivity(), "删除年级", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .create();
        chooseDialog.show();

    }

}
