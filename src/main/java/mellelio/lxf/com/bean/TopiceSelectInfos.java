/*
 * Holds the text of one answer option and is both Serializable and Parcelable. writeToParcel
 * writes that single string. CREATOR and the Parcel constructor each read it back, so both sides
 * must stay in the same order if fields are added.
 */
package mellelio.lxf.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TopiceSelectInfos implements Serializable, Parcelable {
    /*
        selectContent:选项内容
     */
    private String selectContent;

    public String getSelectContent() {
        return selectContent;
    }

    public void setSelectContent(String selectContent) {
        this.selectContent = selectContent;
    }

    @Override
    public String toString() {
        return "{" +
                "option='" + selectContent + '\'' +
                '}';
    }
    //添加CREATOR属性
    public static final Creator<TopiceSelectInfos> CREATOR = new Creator<TopiceSelectInfos>() {
        @Override
        public TopiceSelectInfos createFromParcel(Parcel source) {
            // Builds through the empty constructor and the setter, reading the one string that
            // writeToParcel wrote.
            TopiceSelectInfos t = new TopiceSelectInfos();
            t.setSelectContent(source.readString());
            return t;
        }

        @Override
        public TopiceSelectInfos[] newArray(int size) {
            // Gives an array of the requested size with every slot null.
            return new TopiceSelectInfos[size];
        }
    };

    //序列化对象
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.selectContent);
    }

    //实现Parcel构造函数
    public TopiceSelectInfos(Parcel p){
        // Performs the same single read as CREATOR, directly on the field.
        this.selectContent = p.readString();
    }

    public TopiceSelectInfos() {
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }
}
