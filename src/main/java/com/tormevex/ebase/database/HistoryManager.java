/*
 * Keeps a history of viewed read, baike, book, listen and radio items in the wordbook database's
 * history_tata_acticle table, one Gson-encoded TataActicle per row. Each add method maps its
 * source to a TataActicle and hands it to a HistorySaver run through ThreadHelper. The saver calls
 * saveIfChanged. Readers page rows newest first by id and parse the JSON back, optionally
 * interleaving date headers. Table methods are synchronized on the singleton, and each opens a
 * fresh SqlHelper because SqlHelper closes the database after use.
 */
package com.tormevex.ebase.database;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.data.Book;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.Radio;
import com.tormevex.ebase.data.ReadActicle;
import com.tormevex.ebase.data.TataActicle;

import java.util.ArrayList;
import java.util.List;

public class HistoryManager extends DbManager {

    private static HistoryManager instance;

    private HistoryManager() {
    }

    public static HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager();
            instance.ensureTable();
        }
        return instance;
    }

    /**
     * Probes the table with a one-row query, and any exception leads to the create. The create
     * opens a new helper rather than reusing the probe's.
     */
    public void ensureTable() {
        try {
            SqlHelper helper = openWordbook();
            helper.queryRows("select id from history_tata_acticle limit 1", new String[]{});
        } catch (Exception ex) {
            openWordbook().execute("create table history_tata_acticle(id bigint auto_increment,uuId varchar(50),time bigint(20),content text, primary key(id));");
        }
    }

    public void addReadHistory(ReadActicle readActicle) {
        TataActicle tataActicle = new TataActicle();
        tataActicle.setTitle(readActicle.getTitle());
        tataActicle.setId(readActicle.getId());
        tataActicle.setImgUrl(readActicle.getImgUrl());
        tataActicle.setTarget(readActicle);
        // The type joins the id in the uuId key, so items of different kinds that share an id stay
        // distinct.
        tataActicle.setType("read");
        addHistory(tataActicle);
    }

    public void addBaikeHistory(BaikeActicle baikeActicle) {
        TataActicle tataActicle = new TataActicle();
        tataActicle.setTitle(baikeActicle.getTitle());
        tataActicle.setId(baikeActicle.getId());
        tataActicle.setImgUrl(baikeActicle.getImgUrl());
        tataActicle.setTarget(baikeActicle);
        tataActicle.setSubtitle("百科");
        tataActicle.setType("baike");
        addHistory(tataActicle);
    }

    public void addBookHistory(Book book) {
        TataActicle tataActicle = new TataActicle();
        tataActicle.setTitle(book.getTitle());
        tataActicle.setId(book.getId());
        tataActicle.setImgUrl(book.getMainImage());
        tataActicle.setTarget(book);
        tataActicle.setSubtitle(book.getSubtitle());
        tataActicle.setTypeName(book.getCategory());
        tataActicle.setType("book");
        addHistory(tataActicle);
    }

    public void addListenHistory(ListenActicle listen) {
        TataActicle tataActicle = listen.toTataActicle();
        addHistory(tataActicle);
    }

    public void addRadioHistory(Radio radio) {
        TataActicle tataActicle = new TataActicle();
        tataActicle.setTitle(radio.getName());
        tataActicle.setId(radio.getId());
        tataActicle.setImgUrl(radio.getImgUrl());
        tataActicle.setTarget(radio);
        tataActicle.setSubtitle(radio.getRemark());
        tataActicle.setType("radio");
        addHistory(tataActicle);
    }

    public void addHistory(TataActicle tataActicle) {
        // Wraps the item in a HistorySaver, whose background() calls saveIfChanged.
        ThreadHelper.run(new HistorySaver(this,tataActicle));
    }

    public synchronized List<TataActicle> findByUuIds(List<String> uuids) {
        if (uuids.size() >= 1) {
            // Builds one placeholder per uuid, so three uuids give "?,?,?". The values are bound
            // as arguments.
            StringBuilder sb = new StringBuilder("?");
            for (int i = 1; i < uuids.size(); i++) {
                sb.append(",?");
            }
            String[] args = new String[uuids.size()];
            for (int i = 0; i < uuids.size(); i++) {
                args[i] = String.valueOf(uuids.get(i));
            }
            List<String[]> rows = openWordbook().queryRows("select id,time,uuId,content " + " from history_tata_acticle where " + " uuId in (" + sb + ")", args);
            List<TataActicle> retList = new ArrayList<TataActicle>();
            for (int i = 0; i < rows.size(); i++) {
                String[] string = rows.get(i);
                try {
                    // Rows that fail to parse are dropped, so the result can be shorter than the
                    // number of matching rows.
                    retList.add(parseRow(string));
                } catch (Exception ex) {
                }
            }
            return retList;
        } else {
            List<TataActicle> retList = new ArrayList<TataActicle>();
            return retList;
        }
    }

    public synchronized void saveIfChanged(TataActicle tataActicle) {
        TataActicle latest = getLatest();
        // Compares the new item's "id#type" key with the newest row's key, ignoring case. Saving
        // A, A records one row, but A, B, A records three.
        if (latest == null || !(latest.getId() + "#" + latest.getType()).equalsIgnoreCase(tataActicle.getId() + "#" + tataActicle.getType())) {
            String content = ETMan.getMananger().getGson().toJson(tataActicle);
            String uu = tataActicle.getId() + "#" + tataActicle.getType();
            long nowTime = System.currentTimeMillis();
            // The time is stored as an epoch-millisecond string. parseRow reads it back as
            // createTime, and deleteByTime matches it exactly.
            openWordbook().executeWithArgs("insert into history_tata_acticle(uuId,time ,content) values(?,?,?)", new String[]{uu, String.valueOf(nowTime), content});
        }
    }

    public synchronized List<TataActicle> getHistory(int start, int pageSize) {
        // start is the offset and pageSize the count, so 20 and 10 return the 21st to 30th newest
        // rows.
        List<String[]> rows = openWordbook().queryRows("select id,time,uuId,content  from history_tata_acticle order by id desc limit " + start + "," + pageSize, new String[]{});
        List<TataActicle> tataActicles = new ArrayList<TataActicle>();
        for (int i = 0; i < rows.size(); i++) {
            String[] string = rows.get(i);
            try {
                TataActicle entry = parseRow(string);
                tataActicles.add(entry);
            } catch (Exception ex) {
            }
        }
        return tataActicles;
    }

    public synchronized List<TataActicle> getHistoryWithDateHeaders(int start, int pageSize) {
        List<String[]> rows = openWordbook().queryRows("select id,time,uuId,content  from history_tata_acticle order by id desc limit " + start + "," + pageSize, new String[]{});
        List<TataActicle> tataActicles = new ArrayList<TataActicle>();
        // lastDate resets on each call, so a page whose first row shares a date with the previous
        // page still gets a header.
        String lastDate = "";
        for (int i = 0; i < rows.size(); i++) {
            String[] string = rows.get(i);
            try {
                TataActicle entry = parseRow(string);
                String date = TimeUtil.getDate(entry.getCreateTime());
                if (!lastDate.equalsIgnoreCase(date)) {
                    // date header entry
                    TataActicle tataActicle = new TataActicle();
                    tataActicle.setTitle(date);
                    // Headers carry id -2 and the date as title. They do not count toward
                    // pageSize, so 10 rows can yield more entries.
                    tataActicle.setId(-2L);
                    tataActicles.add(tataActicle);
                }
                lastDate = date;
                tataActicles.add(entry);
            } catch (Exception ex) {
            }
        }
        return tataActicles;
    }

    public synchronized TataActicle parseRow(String[] string) {
        // Indexes follow the select order id,time,uuId,content, so index 3 is the JSON and index 1
        // the time.
        String content = string[3];
        TataActicle entry = ETMan.getMananger().getGson().fromJson(content, TataActicle.class);
        try {
            // createTime comes from the time column. A non-numeric value leaves whatever the JSON
            // held.
            entry.setCreateTime(Long.parseLong(string[1]));
        } catch (NumberFormatException e) {
        }
        return entry;
    }

    public synchronized TataActicle getLatest() {
        // Offset 0 with size 1 returns the row with the highest id.
        List<TataActicle> history = getHistory(0, 1);
        return history.size() > 0 ? history.get(0) : null;
    }

    public synchronized void clearHistory() {
        openWordbook().executeWithArgs("delete from history_tata_acticle",new String[]{});
    }
    public synchronized void deleteByTime(String time) {
        // Removes every row saved in that exact millisecond.
        openWordbook().executeWithArgs("delete from history_tata_acticle where time = ?",new String[]{time});
    }
}
