/*
 * Carries the full detail of one work as decoded from server JSON by Gson. Besides many public
 * String fields, it holds two nested lists built from the inner classes Image and Evaluation, and
 * each Evaluation carries its own ImageData list. Gson matches every field, including those inside
 * the inner classes, to JSON keys by exact name and fills nested arrays element by element.
 * getclazz1 decodes one object and getclazz2 an array; both return null on null input or when Gson
 * throws.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;


public class WorksDetailsResponse {
    
    /**
     * All top-level scalar fields are public Strings, so numeric or boolean JSON values such as 3
     * or true arrive as the text "3" or "true" and must be parsed by the caller.
     */
    public String Signature;
    public String ZanNum;
    public String CollectNum;
    public String IsZan;
    public String IsCollect;
    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    /**
     * The field shares its name with the inner class Image; Java keeps type and variable names
     * apart, and the JSON key must be "Image". Starting with an empty list means a response
     * without this key gives an empty list rather than null, because Gson runs this initializer
     * through the implicit constructor.
     */
    public List<Image> Image = new ArrayList<WorksDetailsResponse.Image>();
    /**
     * Same rule as Image: the key "Evaluation" fills this list, and if the key is absent the list
     * stays empty.
     */
    public List<Evaluation> Evaluation = new ArrayList<WorksDetailsResponse.Evaluation>();
    public String ArtName;
    public String CouponsRatio;
    public String MPCouponRatio;
    public String MPCouponAmount;
    public String SJCouponRatio;
    public String SJCouponAmount;
    public String Intro;
    public String BookedNum;
    public String EvaluationNum;
    public String ReturnCoupon;
    public String Promotional;
    public String Place;
    public String WordType;
    public String ShowType;
    public String Size;
    public String WordNum;
    public String ISInscribe;
    public String Material;
    public String CreateCycle;
    public String PenmanName;
    public String PenmanType;
    public String IsBooked;
    public String Photo;
    public String Trend;
    public String NPrice;
    public String AveragePrice;
    public String Price;
    public String PMID;
    public String WNMix;
    public String WNMax;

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

    /**
     * Non-static inner class describing one element of the Evaluation array; Gson fills its
     * private fields from that element by exact key name.
     */
    public class Evaluation {

        private String EID;
        private String EPhoto;
        private String EContent;
        private String EReContent;
        private String ENickName;
        /**
         * Unlike the outer lists this one has no initializer, so it stays null when an evaluation
         * has no ImageData key, and callers of getImageData must handle null.
         */
        public List<WorksDetailsResponse.Evaluation.ImageData> ImageData;
        
        public List<ImageData> getImageData() {
            return ImageData;
        }

        public void setImageData(List<ImageData> imageData) {
            ImageData = imageData;
        }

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

        public String getEReContent() {
            return EReContent;
        }

        public void setEReContent(String eReContent) {
            EReContent = eReContent;
        }

        public String getENickName() {
            return ENickName;
        }

        public void setENickName(String eNickName) {
            ENickName = eNickName;
        }

        @Override
        public String toString() {
            return "Evaluation [EID=" + EID + ", EPhoto=" + EPhoto
                    + ", EContent=" + EContent + ", EReContent=" + EReContent
                    + ", ENickName=" + ENickName + "]";
        }

        /**
         * Each element of an evaluation's ImageData array maps to one instance, with EPicPath
         * taken from the key of the same name.
         */
        public class ImageData {
            public String EPicPath;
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
            
        };
    }

    /**
     * One element of the Image array; SamplePic is its only value.
     */
    public class Image {
        private String SamplePic;

        public String getSamplePic() {
            return SamplePic;
        }

        public void setSamplePic(String samplePic) {
            SamplePic = samplePic;
        }

        @Override
        public String toString() {
            return "Image [SamplePic=" + SamplePic + "]";
        }

    };
    /**
     * Returns null when json is null, and also when Gson throws, for example on {"Image":"x"}
     * where an array is expected, after printing the trace.
     */
    public static WorksDetailsResponse getclazz1(String json) {
        WorksDetailsResponse clazz = null;
        if (json == null) {
            clazz = null;
        } else {
            try {
                Gson gson = new Gson();
                clazz = gson.fromJson(json, WorksDetailsResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                clazz = null;
            }

        }

        return clazz;
    }

    /**
     * The TypeToken carries List<WorksDetailsResponse>, so each array element becomes a full
     * detail object with its nested lists; [] gives an empty list.
     */
    public static List<WorksDetailsResponse> getclazz2(String json) {
        List<WorksDetailsResponse> clazz = null;
        if (json == null) {
            clazz = null;
        } else {
            try {
                Gson gson = new Gson();
                clazz = new ArrayList<WorksDetailsResponse>();
                clazz = gson.fromJson(json,
                        new TypeToken<List<WorksDetailsResponse>>() {
                        }.getType());

            } catch (Exception e) {
                e.printStackTrace();
                clazz = null;
            }

        }

        return clazz;
    }

    /**
     * Concatenating the lists calls each element's own toString, so {"Image":[{"SamplePic":"a"}]}
     * prints as Image=[Image [SamplePic=a]].
     */
    @Override
    public String toString() {
        return "WorksDetailsResponse [Image=" + Image + ", Evaluation="
                + Evaluation + ", ArtName=" + ArtName + ", CouponsRatio="
                + CouponsRatio + ", MPCouponRatio=" + MPCouponRatio
                + ", MPCouponAmount=" + MPCouponAmount + ", SJCouponRatio="
                + SJCouponRatio + ", SJCouponAmount=" + SJCouponAmount
                + ", Intro=" + Intro + ", ZanNum=" + ZanNum + ", CollectNum="
                + CollectNum + ", BookedNum=" + BookedNum
                + ", EvaluationNum=" + EvaluationNum + ", ReturnCoupon="
                + ReturnCoupon + ", Promotional=" + Promotional + ", Place="
                + Place + ", WordType=" + WordType + ", ShowType=" + ShowType
                + ", Size=" + Size + ", WordNum=" + WordNum + ", ISInscribe="
                + ISInscribe + ", Material=" + Material + ", CreateCycle="
                + CreateCycle + ", PenmanName=" + PenmanName
                + ", PenmanType=" + PenmanType + ", IsBooked=" + IsBooked
                + ", Photo=" + Photo + ", Trend=" + Trend + ", NPrice="
                + NPrice + ", AveragePrice=" + AveragePrice + ", Price="
                + Price + "]";
    }

}
