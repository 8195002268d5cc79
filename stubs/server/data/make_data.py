#!/usr/bin/env python3
"""Writes the content server stand-in's data files next to this script: categories.json,
mall_categories.json, books.json (with chapter lists), text/<chapterId>.txt (chapter text),
covers/*.png (tiny solid placeholder covers and avatars), lists.json (hot words, default
shelf ids), slots.json (ad slots), appupdate.json and apk/ (a small update APK).
Deterministic: the same output on every run. Usage: python3 make_data.py"""
import json, os, random, struct, zlib, zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
rnd = random.Random(20261213)

CATEGORIES = [
    # (id, code, name, audience, [(id, code, name)])
    (1, "xuanhuan", "玄幻", "boy", [(11, "dongfangxuanhuan", "东方玄幻"), (12, "yishidalu", "异世大陆")]),
    (2, "dushi", "都市", "boy", [(21, "dushishenghuo", "都市生活"), (22, "zhichang", "职场商战")]),
    (3, "yanqing", "言情", "girl", [(31, "gudaiyanqing", "古代言情"), (32, "xiandaiyanqing", "现代言情")]),
    (4, "kehuan", "科幻", "boy", [(41, "xingji", "星际文明"), (42, "weilai", "未来世界")]),
]
TITLES = {
    "xuanhuan": ["青云剑冢", "万古星河诀", "焚天帝尊", "山海行者", "九霄灵府", "苍穹之门",
                 "荒古符师", "龙渊问道", "北冥听雪", "碧落天书", "玄灯照夜"],
    "dushi": ["城南旧事新篇", "老街的咖啡馆", "职场第一年", "逆风翻盘", "夜班出租车",
              "天台上的晚风", "创业者手记", "小城医生", "写字楼的灯", "归乡记", "二十楼的窗"],
    "yanqing": ["长安花下", "锦绣良缘", "一纸婚书", "晚风与你", "海棠依旧", "梨花落满城",
                "遇见三月", "青瓷记", "半夏微凉", "云中谁寄", "星光与玫瑰"],
    "kehuan": ["群星回响", "第七殖民地", "时间褶皱", "深空信标", "硅基黎明", "火星邮差",
               "轨道之上", "量子花园", "最后的领航员", "冰层之下", "银河档案馆"],
}
AUTHORS = ["墨川", "林间鹿", "南山客", "苏小木", "白夜行者", "青柠", "老猫", "北岛渔",
           "风起时", "半亩田", "星河远", "竹影"]
USERS = [("书友阿青", "user1"), ("夜读人", "user2"), ("小书虫", "user3")]
CHAPTER_NAMES = ["初入", "风起", "夜行", "相逢", "迷局", "转机", "归途"]
NUM = ["一", "二", "三", "四", "五", "六", "七", "八", "九", "十"]
PEOPLE = {"xuanhuan": ["少年", "老道", "剑修", "师兄"], "dushi": ["他", "房东", "同事", "老板"],
          "yanqing": ["她", "公子", "丫鬟", "母亲"], "kehuan": ["舰长", "工程师", "机器人", "领航员"]}
PLACES = {"xuanhuan": ["山门前", "古洞中", "云海之上", "竹林里"], "dushi": ["地铁站", "会议室", "街角", "天台上"],
          "yanqing": ["花园里", "长廊下", "窗前", "渡口"], "kehuan": ["舰桥上", "实验舱", "荒原上", "轨道站"]}
ACTS = ["静静地看着远方", "想起了很久以前的事", "轻声说了一句话", "把手中的东西放下",
        "决定再等一等", "笑了起来", "沉默了很久", "慢慢走了过去"]
ENDS = ["风从远处吹来。", "天色渐渐暗了。", "一切都还没有结束。", "谁也没有再说话。", "心里忽然安静下来。"]
START_TIME = 1765000000000  # ms


def png(path, w, h, rgb):
    """A tiny solid-colour RGB PNG."""
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))
    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    data = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))
    open(path, "wb").write(data)


def paragraph(cat, title):
    p = rnd.choice(PEOPLE[cat])
    s = ["%s在%s%s。" % (p, rnd.choice(PLACES[cat]), rnd.choice(ACTS)),
         "关于《%s》里的那件事，%s%s。" % (title, rnd.choice(PEOPLE[cat]), rnd.choice(ACTS)),
         rnd.choice(ENDS)]
    rnd.shuffle(s)
    return "".join(s)


def main():
    for d in ("text", "covers", "apk"):
        os.makedirs(os.path.join(HERE, d), exist_ok=True)
    cats, mall = [], []
    for cid, code, name, _, subs in CATEGORIES:
        cats.append({"id": cid, "parentId": -1, "code": code, "name": name})
        mall.append({"id": cid, "parentId": -1, "code": code, "name": name})
        for sid, scode, sname in subs:
            cats.append({"id": sid, "parentId": cid, "code": scode, "name": sname})
    books = []
    bid = 1000
    for cid, code, name, audience, subs in CATEGORIES:
        for i, title in enumerate(TITLES[code]):
            bid += 1
            sid, scode, sname = subs[i % len(subs)]
            user = USERS[bid % len(USERS)]
            chapters = []
            for c in range(3 + bid % 3):
                chid = bid * 100 + c + 1
                text = "\n".join(paragraph(code, title) for _ in range(6 + rnd.randrange(4)))
                open(os.path.join(HERE, "text", "%d.txt" % chid), "w", encoding="utf-8").write(text + "\n")
                chapters.append({"chapter": chid, "name": "第%s章 %s" % (NUM[c], CHAPTER_NAMES[(bid + c) % 7])})
            books.append({
                "id": bid, "title": title, "author": AUTHORS[bid % len(AUTHORS)],
                "subtitle": "《%s》是一部%s小说。%s" % (title, sname, paragraph(code, title)),
                "categoryCode": code, "typeCode": scode,
                "bookType": "已完结" if bid % 4 == 0 else "连载中",
                "audience": "girl" if (audience == "girl" or (code == "dushi" and i % 2)) else "boy",
                "score": rnd.randrange(100, 10000),
                "updateTime": START_TIME + rnd.randrange(0, 60) * 86400000,
                "userName": user[0], "photo": user[1], "chapters": chapters})
            hue = (bid * 37) % 360
            png(os.path.join(HERE, "covers", "%d.png" % bid), 12, 16, hsv(hue))
    for _, img in USERS:
        png(os.path.join(HERE, "covers", img + ".png"), 8, 8, hsv(len(img) * 50 % 360))
    dump("categories.json", cats)
    dump("mall_categories.json", mall)
    dump("books.json", books)
    dump("lists.json", {"hotwords": ["青云剑冢", "长安花下", "群星回响", "墨川", "都市", "言情", "科幻", "逆风翻盘"],
                        "defaultBooks": [1001, 1013, 1025, 1037],
                        "novelReaderDefaultBooks": [1002, 1014, 1026],
                        "pageSize": 8})
    dump("slots.json", [{"slot": s, "pos": p, "canUse": 1} for s, p in [
        ("splash", "0"), ("discovery", "3,10"), ("tatafamily", "2"), ("listenfile", "3"),
        ("listencategory", "3"), ("radiolist", "4,12"), ("duotingindex", "5"), ("radioindex", "5"),
        ("tataindex", "5,14"), ("yingwenindex", "5"), ("shuangyuindex", "5")]])
    dump("appupdate.json", {"title": "发现新版本 1.1.0", "remark": "1. 书架支持下拉刷新\n2. 修正若干问题",
                            "ver": "1.1.0", "verCode": 110, "apk": "tbook-1.1.0.apk"})
    apk = os.path.join(HERE, "apk", "tbook-1.1.0.apk")
    with zipfile.ZipFile(apk, "w") as z:
        zi = zipfile.ZipInfo("assets/update.txt", (2026, 12, 13, 0, 0, 0))
        z.writestr(zi, "A stand-in update package served by the test content server.\n")


def hsv(h):
    import colorsys
    r, g, b = colorsys.hsv_to_rgb(h / 360.0, 0.45, 0.85)
    return (int(r * 255), int(g * 255), int(b * 255))


def dump(name, obj):
    with open(os.path.join(HERE, name), "w", encoding="utf-8") as f:
        json.dump(obj, f, ensure_ascii=False, indent=1)
        f.write("\n")


if __name__ == "__main__":
    main()
