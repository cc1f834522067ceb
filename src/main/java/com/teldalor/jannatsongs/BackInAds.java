/*
 * Builds a list of four promoted-app entries, each holding a message, a drawable and a package
 * name, and returns one picked at random.
 */
package com.teldalor.jannatsongs;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BackInAds {
    private songs_ads Ad() {
        List<songs_ads> messageArrayList = new ArrayList<>();
        messageArrayList.add(new songs_ads("حمل تطبيق أغاني اليسا بدون نت 2023 مجاناً من هنا",
                R.drawable.ads,"com.teldalor.sonelesags"));
        messageArrayList.add(new songs_ads("حمل تطبيق أغاني اليسا بدون نت 2023 مجاناً من هنا",
                R.drawable.ads,"com.teldalor.sonelesags"));
        messageArrayList.add(new songs_ads("حمل تطبيق أغاني شيرين عبدالوهاب بدون نت 2023 مجاناً من هنا",
                R.drawable.ads1,"com.teldalor.sheresong"));
        messageArrayList.add(new songs_ads("حمل تطبيق أغاني حزينة بدون نت 2023 مجاناً من هنا",
                R.drawable.ads2,"com.teldalor.huznsong"));
    // For the four entries nextInt(3) yields 0 to 2, so the index is 1 to 3; entries 0 and 1 hold
    // the same ad.
    int index = new Random().nextInt(messageArrayList.size()-1)+1;
        return messageArrayList.get(index);
    }

    public songs_ads getAd(){return Ad();}
}
