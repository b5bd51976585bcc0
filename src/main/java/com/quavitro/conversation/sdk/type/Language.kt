/*
 * Lists the language codes of the GraphQL Language enum for Apollo, with UNKNOWN__ for any value
 * received that is not in the list. The companion's type gives Apollo the enum's name and every
 * raw value except UNKNOWN__.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.EnumType

/**
 * ISO 639-1 language codes, lower-case as Locale.getLanguage() gives them (with the older iw, in and ji
 * that Android still reports); rawValue mirrors each constant's name.
 */
enum class Language(val rawValue: String) {
    /**
     * as, in and is are Kotlin keywords, so those constants are written in backticks; their raw
     * values are the plain codes.
     */
    aa("aa"), ab("ab"), ae("ae"), af("af"), ak("ak"), am("am"), an("an"), ar("ar"), `as`("as"), av("av"), ay("ay"), az("az"), ba("ba"), be("be"), bg("bg"), bh("bh"), bi("bi"), bm("bm"), bn("bn"), bo("bo"), br("br"), bs("bs"), ca("ca"), ce("ce"), ch("ch"), co("co"), cr("cr"), cs("cs"), cu("cu"), cv("cv"), cy("cy"), da("da"), de("de"), dv("dv"), dz("dz"), ee("ee"), el("el"), en("en"), eo("eo"), es("es"), et("et"), eu("eu"), fa("fa"), ff("ff"), fi("fi"), fj("fj"), fo("fo"), fr("fr"), fy("fy"), ga("ga"), gd("gd"), gl("gl"), gn("gn"), gu("gu"), gv("gv"), ha("ha"), he("he"), hi("hi"), ho("ho"), hr("hr"), ht("ht"), hu("hu"), hy("hy"), hz("hz"), ia("ia"), id("id"), ie("ie"), ig("ig"), ii("ii"), ik("ik"), `in`("in"), io("io"), `is`("is"), it("it"), iu("iu"), iw("iw"), ja("ja"), ji("ji"), jv("jv"), ka("ka"), kg("kg"), ki("ki"), kj("kj"), kk("kk"), kl("kl"), km("km"), kn("kn"), ko("ko"), kr("kr"), ks("ks"), ku("ku"), kv("kv"), kw("kw"), ky("ky"), la("la"), lb("lb"), lg("lg"), li("li"), ln("ln"), lo("lo"), lt("lt"), lu("lu"), lv("lv"), mg("mg"), mh("mh"), mi("mi"), mk("mk"), ml("ml"), mn("mn"), mo("mo"), mr("mr"), ms("ms"), mt("mt"), my("my"), na("na"), nb("nb"), nd("nd"), ne("ne"), ng("ng"), nl("nl"), nn("nn"), no("no"), nr("nr"), nv("nv"), ny("ny"), oc("oc"), oj("oj"), om("om"), or("or"), os("os"), pa("pa"), pi("pi"), pl("pl"), ps("ps"), pt("pt"), qu("qu"), rm("rm"), rn("rn"), ro("ro"), ru("ru"), rw("rw"), sa("sa"), sc("sc"), sd("sd"), se("se"), sg("sg"), si("si"), sk("sk"), sl("sl"), sm("sm"), sn("sn"), so("so"), sq("sq"), sr("sr"), ss("ss"), st("st"), su("su"), sv("sv"), sw("sw"), ta("ta"), te("te"), tg("tg"), th("th"), ti("ti"), tk("tk"), tl("tl"), tn("tn"), to("to"), tr("tr"), ts("ts"), tt("tt"), tw("tw"), ty("ty"), ug("ug"), uk("uk"), ur("ur"), uz("uz"), ve("ve"), vi("vi"), vo("vo"), wa("wa"), wo("wo"), xh("xh"), yi("yi"), yo("yo"), za("za"), zh("zh"), zu("zu"),

    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Built once with the companion, in declaration order, leaving out UNKNOWN__.
         */
        val type: EnumType = EnumType(
            name = "Language",
            values = values().filter { it != UNKNOWN__ }.map { it.rawValue }
        )
    }
}
