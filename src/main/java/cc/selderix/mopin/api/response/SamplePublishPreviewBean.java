/*
 * Plain holder of eleven text values for a sample publish preview; the fields are public with no
 * setters or parsing code, and toString renders them as one line.
 */
package cc.selderix.mopin.api.response;


public class SamplePublishPreviewBean {
    
    /**
     * Each field starts as an empty string, so an unassigned field prints as empty in toString
     * rather than as null.
     */
    public String ziTi = "";
    public String fuShi = "";
    public String changSuo = "";
    public String yongTu = "";
    public String zhiZhang = "";
    public String chuangZuoZhouQi = "";
    public String zhuangBiao = "";
    public String ziShu = "";
    public String tiKuan = "";
    public String zhengWen = "";
    public String CSandYT = "";
    
    @Override
    public String toString() {
        return "SamplePublishPreviewBean [ziTi=" + ziTi + ", fuShi=" + fuShi
                + ", changSuo=" + changSuo + ", yongTu=" + yongTu
                + ", zhiZhang=" + zhiZhang + ", chuangZuoZhouQi="
                + chuangZuoZhouQi + ", zhuangBiao=" + zhuangBiao + ", ziShu="
                + ziShu + ", tiKuan=" + tiKuan + ", zhengWen=" + zhengWen
                + ", CSandYT=" + CSandYT +"]";
    }


    
}
