/*
 * Holds one detailed record from the server: profile strings such as TrueName, PenName and prices,
 * plus nested lists of Evaluation (each with its ImageData pictures), Sample and Coupon objects.
 * Gson builds the whole tree in one fromJson call, matching JSON keys to field names exactly. It
 * creates the nested static classes and also fills fields inherited from BaseResponse. The outer
 * class and every nested class implement Serializable, so a parsed object can go through Java
 * serialization as one graph. getclazz1 and getclazz2 return null for null input or any parse
 * error.
 */
package cc.selderix.mopin.api.response;

import cc.selderix.mopin.base.BaseResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetPenmanDetailResponse extends BaseResponse implements Serializable {
    /**
     * Fixed version id for Java serialization. Changing it makes previously serialized copies fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String TrueName;
    private String PenName;
    private String UserType;
    private String BackPic;
    private String IsBooked;
    private String Trend;
    private String AttendNum;
    /**
     * IsBooked and IsAttend are flag strings exactly as the server sends them. Nothing here turns
     * them into booleans, so callers compare text.
     */
    private String IsAttend;
    private String Intro;
    /**
     * Prices are stored as text as the JSON supplies them; a numeric 25.5 becomes "25.5", so any
     * sum or comparison must parse it first.
     */
    private String NPrice;
    private String AveragePrice;
    /**
     * EvaluationNum and SampleNum are read independently of the Evaluation and Sample lists.
     * Nothing here keeps them equal to those lists' sizes.
     */
    private String EvaluationNum;
    /**
     * Gson fills this List with an ArrayList, which is Serializable. If the JSON key is absent,
     * the field stays null rather than empty, so code iterating it must check for null first.
     */
    private List<Evaluation> Evaluation;
    private String SampleNum;
    private List<Sample> Sample;
    private List<Coupon> Coupon;

    /**
     * Parses one JSON object into the full tree. A syntax error anywhere, even deep inside a
     * Sample or Evaluation, makes the whole call return null rather than a partly filled object.
     */
    public static GetPenmanDetailResponse getclazz1(String jsonData) {
        if (jsonData == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            GetPenmanDetailResponse t = gson.fromJson(jsonData, GetPenmanDetailResponse.class);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 返回对象数组
     */
    public static List<GetPenmanDetailResponse> getclazz2(String jsonData) {
        if (jsonData == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            List<GetPenmanDetailResponse> t = new ArrayList<GetPenmanDetailResponse>();
            // Handles a payload that is an array of detail records. The TypeToken keeps the
            // element type, so the nested lists inside each record are typed too.
            t = gson.fromJson(jsonData,
                    new TypeToken<List<GetPenmanDetailResponse>>() {
                    }.getType());
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // Nested lists print through each element's own toString, so the output reads like
        // Evaluation=[Evaluation [EID=..., ...]].
        return "GetPenmanDetailResponse [TrueName=" + TrueName + ", PenName="
                + PenName + ", UserType=" + UserType + ", BackPic=" + BackPic
                + ", IsBooked=" + IsBooked + ", Trend=" + Trend
                + ", AttendNum=" + AttendNum + ", IsAttend=" + IsAttend
                + ", Intro=" + Intro + ", NPrice=" + NPrice
                + ", AveragePrice=" + AveragePrice + ", EvaluationNum="
                + EvaluationNum + ", Evaluation=" + Evaluation + ", SampleNum="
                + SampleNum + ", Sample=" + Sample + "]";
    }


    public String getTrueName() {
        return TrueName;
    }


    public void setTrueName(String trueName) {
        TrueName = trueName;
    }


    public String getPenName() {
        return PenName;
    }


    public void setPenName(String penName) {
        PenName = penName;
    }


    public String getUserType() {
        return UserType;
    }


    public void setUserType(String userType) {
        UserType = userType;
    }


    public String getBackPic() {
        return BackPic;
    }


    public void setBackPic(String backPic) {
        BackPic = backPic;
    }


    public String getIsBooked() {
        return IsBooked;
    }


    public void setIsBooked(String isBooked) {
        IsBooked = isBooked;
    }


    public String getTrend() {
        return Trend;
    }


    public void setTrend(String trend) {
        Trend = trend;
    }


    public String getAttendNum() {
        return AttendNum;
    }


    public void setAttendNum(String attendNum) {
        AttendNum = attendNum;
    }


    public String getIsAttend() {
        return IsAttend;
    }


    public void setIsAttend(String isAttend) {
        IsAttend = isAttend;
    }


    public String getIntro() {
        return Intro;
    }


    public void setIntro(String intro) {
        Intro = intro;
    }


    public String getNPrice() {
        return NPrice;
    }


    public void setNPrice(String nPrice) {
        NPrice = nPrice;
    }


    public String getAveragePrice() {
        return AveragePrice;
    }


    public void setAveragePrice(String averagePrice) {
        AveragePrice = averagePrice;
    }


    public String getEvaluationNum() {
        return EvaluationNum;
    }


    public void setEvaluationNum(String evaluationNum) {
        EvaluationNum = evaluationNum;
    }


    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     */
    public List<Evaluation> getEvaluation() {
        return Evaluation;
    }


    public void setEvaluation(List<Evaluation> evaluation) {
        Evaluation = evaluation;
    }


    public String getSampleNum() {
        return SampleNum;
    }


    public void setSampleNum(String sampleNum) {
        SampleNum = sampleNum;
    }


    public List<Sample> getSample() {
        return Sample;
    }


    /**
     * Replaces only the list reference; SampleNum is left as it was.
     */
    public void setSample(List<Sample> sample) {
        Sample = sample;
    }

    public List<Coupon> getCoupon() {
        return Coupon;
    }

    public void setCoupon(List<Coupon> coupon) {
        Coupon = coupon;
    }

    /**
     * Static, so Gson can create instances without an enclosing GetPenmanDetailResponse. Instances
     * are filled from the outer JSON's Coupon array.
     */
    public static class Coupon implements Serializable {
        private String BatchID;
        private String Type;
        private String EndTime;
        private String Amount;

        public String getBatchID() {
            return BatchID;
        }

        public void setBatchID(String batchID) {
            BatchID = batchID;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        @Override
        public String toString() {
            return "Coupon [BatchID=" + BatchID + ", Type=" + Type + ", EndTime=" + EndTime + ", Amount=" + Amount + "]";
        }

        /**
         * 返回对象数组
         */
        public static List<Coupon> getclazz2(String jsonData) {
            // Parses a standalone JSON array of coupons, separate from the outer object. Null
            // input or a parse error gives null, and an empty array gives an empty list.
            if (jsonData == null) {
                return null;
            }
            try {
                Gson gson = new Gson();
                List<Coupon> t = new ArrayList<Coupon>();
                t = gson.fromJson(jsonData,
                        new TypeToken<List<Coupon>>() {
                        }.getType());
                return t;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * One entry of the Sample list. Every field, including the Is flags and the counts, keeps the
     * raw JSON value as a string, so a flag sent as 1 or true reads back as "1" or "true".
     */
    public static class Sample implements Serializable {
        private String ArtID;

        private String ProductName;

        private String ShowType;

        private String WordType;

        private String Size;

        private String ArtPic;

        private String Price;

        private String CouponsRatio;

        private String ZanNum;

        private String CollectNum;

        private String BookedNum;

        private String IsZan;
        /**
         * IsZan and IsCollect arrive alongside ZanNum and CollectNum. Changing a flag through its
         * setter does not adjust the matching count.
         */
        private String IsCollect;

        /**
         * Mapped from the JSON key IsPublicGoodSample; like the other flags, it is null when the
         * key is absent.
         */
        private String IsPublicGoodSample;

        public String getIsPublicGoodSample() {
            return IsPublicGoodSample;
        }

        public void setIsPublicGoodSample(String isPublicGoodSample) {
            IsPublicGoodSample = isPublicGoodSample;
        }

        public String getIsZan() {
            return IsZan;
        }


        public void setIsZan(String isZan) {
            IsZan = isZan;
        }

        public String getIsCollect() {
            return IsCollect;
        }

        public void setIsCollect(String isCollect) {
            IsCollect = isCollect;
        }


        public String getArtID() {
            return ArtID;
        }


        public void setArtID(String artid) {
            ArtID = artid;
        }


        public String getProductName() {
            return ProductName;
        }


        public void setProductName(String productName) {
            ProductName = productName;
        }


        public String getShowType() {
            return ShowType;
        }


        public void setShowType(String showType) {
            ShowType = showType;
        }


        public String getWordType() {
            return WordType;
        }


        public void setWordType(String wordType) {
            WordType = wordType;
        }


        public String getSize() {
            return Size;
        }


        public void setSize(String size) {
            Size = size;
        }


        public String getArtPic() {
            return ArtPic;
        }


        public void setArtPic(String artPic) {
            ArtPic = artPic;
        }


        public String getPrice() {
            return Price;
        }


        public void setPrice(String price) {
            Price = price;
        }


        public String getCouponsRatio() {
            return CouponsRatio;
        }


        public void setCouponsRatio(String couponsRatio) {
            CouponsRatio = couponsRatio;
        }


        public String getZanNum() {
            return ZanNum;
        }


        public void setZanNum(String zanNum) {
            ZanNum = zanNum;
        }


        public String getCollectNum() {
            return CollectNum;
        }


        public void setCollectNum(String collectNum) {
            CollectNum = collectNum;
        }


        public String getBookedNum() {
            return BookedNum;
        }


        public void setBookedNum(String bookedNum) {
            BookedNum = bookedNum;
        }


        @Override
        public String toString() {
            return "Sample [ArtID=" + ArtID + ", ProductName=" + ProductName
                    + ", ShowType=" + ShowType + ", WordType=" + WordType
                    + ", Size=" + Size + ", ArtPic=" + ArtPic + ", Price="
                    + Price + ", CouponsRatio=" + CouponsRatio + ", ZanNum="
                    + ZanNum + ", CollectNum=" + CollectNum + ", BookedNum="
                    + BookedNum + ", IsZan=" + IsZan + ", IsCollect="
                    + IsCollect + ", IsPublicGoodSample="
                    + IsPublicGoodSample + "]";
        }
    }

    /**
     * One evaluation entry, carrying its own serialVersionUID of 1. It nests its pictures as
     * ImageData objects.
     */
    public static class Evaluation implements Serializable {
        private static final long serialVersionUID = 1L;
        private String EID;
        private String EPhoto;
        private String EContent;
        private String ENickName;
        private String ReContent;
        /**
         * Declared as ArrayList rather than List. Gson still fills it from a JSON array and leaves
         * it null if the key is absent.
         */
        private ArrayList<ImageData> ImageData;

        public String getEID() {
            return EID;
        }


        public void setEID(String eID) {
            EID = eID;
        }


        public String getEPhoto() {
            return EPhoto;
        }


        public void setEPhoto(String ePhoto) {
            EPhoto = ePhoto;
        }


        public String getEContent() {
            return EContent;
        }


        public void setEContent(String eContent) {
            EContent = eContent;
        }


        /**
         * Static accessor for the serialization id; it always returns 1.
         */
        public static long getSerialversionuid() {
            return serialVersionUID;
        }


        public String getENickName() {
            return ENickName;
        }


        public void setENickName(String eNickName) {
            ENickName = eNickName;
        }

        public String getReContent() {
            return ReContent;
        }


        public void setReContent(String reContent) {
            ReContent = reContent;
        }

        /**
         * Returns the list itself, not a copy.
         */
        public ArrayList<ImageData> getImageData() {
            return ImageData;
        }

        public void setImageData(ArrayList<ImageData> imageData) {
            ImageData = imageData;
        }

        @Override
        public String toString() {
            // Prints the pictures through ImageData's own toString, for example
            // ImageData=[ImageData [EPicPath=a.jpg]].
            return "Evaluation [EID=" + EID + ", EPhoto=" + EPhoto
                    + ", EContent=" + EContent + ", ENickName=" + ENickName
                    + ", ReContent=" + ReContent + ", ImageData=" + ImageData
                    + "]";
        }
    }


    /**
     * Holds one picture path of an evaluation, read from the key EPicPath. It is static and
     * Serializable so it travels inside the outer object's graph.
     */
    public static class ImageData implements Serializable {
        private String EPicPath;

        public String getEPicPath() {
            return EPicPath;
        }

        public void setEPicPath(String ePicPath) {
            EPicPath = ePicPath;
        }

        @Override
        public String toString() {
            return "ImageData [EPicPath=" + EPicPath + "]";
        }
    }

}
