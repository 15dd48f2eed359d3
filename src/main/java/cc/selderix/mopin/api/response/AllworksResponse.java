/*
 * Plain holder for three text values, Money, Worksname and Content, read and written through the
 * public fields or the matching getters and setters. It has no parsing code.
 */
package cc.selderix.mopin.api.response;

public class AllworksResponse  {
    public String  Money,  Worksname,Content;

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getWorksname() {
        return Worksname;
    }

    public void setWorksname(String worksname) {
        Worksname = worksname;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
