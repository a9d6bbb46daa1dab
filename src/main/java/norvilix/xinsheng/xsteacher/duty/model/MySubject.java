package norvilix.xinsheng.xsteacher.duty.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One course of a class timetable: its name, teacher and room, the day of the week (1 = Monday),
 * the first lesson and how many lessons it takes, the weeks it is held in, and its colour. The old
 * timetable (duty/classtable, not in the build) fills it from /cms/crew.curriculum/index; classtableNew
 * only declares a list of it.
 */
public class MySubject {
    /**
     * All text fields start as "" and the week list as an empty list, so a subject that is only
     * partly filled still has no null text or list.
     */
    private String term = "";
    private String name = "";
    private String teacher = "";
    private String room = "";
    private int start;
    private int step;
    private int day;
    private int colorRandom;
    private String color = "";
    private List<Integer> weekList = new ArrayList<>();

    public void setTerm(String term) { this.term = term; }

    public void setName(String name) { this.name = name; }

    public void setTeacher(String teacher) { this.teacher = teacher; }

    public void setRoom(String room) { this.room = room; }

    /**
     * start is the first lesson and step is the number of lessons it takes, so start 3 with step 2
     * covers lessons 3 and 4.
     */
    public void setStart(int start) { this.start = start; }

    public void setStep(int step) { this.step = step; }

    public void setDay(int day) { this.day = day; }

    public void setColorRandom(int colorRandom) { this.colorRandom = colorRandom; }

    public void setColor(String color) { this.color = color; }

    /**
     * The given list is kept as it is, not copied, so later changes to it show up in this subject.
     */
    public void setWeekList(List<Integer> weekList) { this.weekList = weekList; }
}
