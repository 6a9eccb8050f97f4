// Part of the backend stand-in (see BackendServer): the calls of weather, tides, tide stations and collected cities.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.Random;

/**
 * Everything is computed from the seed: weather from the city's latitude, the season and the day; sun times from the
 * latitude, longitude and day (China time); the moon's age from the seed's newMoon, lunar months from its lunarNewYear;
 * a station's tide as one semidiurnal wave around its seaLevel, high at its highWater on the new moon's day and about
 * 50 minutes later each day, its range swelling at new and full moon.
 */
final class WeatherRoutes {
    private static final double LUNATION = 29.530589; // days from new moon to new moon
    private static final double WAVE = 745.236; // minutes from high water to high water (12.42 h)
    private static final String[] WEATHER = {"晴", "多云", "阴", "阵雨", "小雨", "中雨"};
    private static final String[] WEATHER_CODES = {"00", "01", "02", "03", "07", "08"};
    private static final String[] WINDS = {"东风", "南风", "西风", "北风", "东南风", "东北风", "西南风", "西北风"};
    private static final String NUMBERS = "一二三四五六七八九十";
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};

    private final BackendServer server;

    WeatherRoutes(BackendServer server) {
        this.server = server;
        server.routes.put("/weather/v1/fifteenDayWeather", call -> fifteenDays(call.param("city")));
        server.routes.put("/tideSite/v1/getTideSiteList", call -> tideSiteList(call.param("cityName"), date(call.param("tideDate"))));
        server.routes.put("/tide/v1/getSiteTideDataList", call -> tideDay(site(call.param("siteIdentify")), date(call.param("siteDate"))));
        server.routes.put("/astronomy/v1/list", call -> calendar());
        server.routes.put("/tideSite/v1/getTideSiteListVo", call -> stations(call.optional("version")));
        server.routes.put("/usercollection/v1/getTideSiteCollections", this::siteCollections);
        server.routes.put("/usercollection/v1/getUserCityCollection", this::cityCollections);
        server.routes.put("/usercollection/v1/addUserConllectionCity", this::addCity);
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "日期格式为yyyy-MM-dd: " + text);
        }
    }

    /** The seed city of that name, or null. */
    private JsonObject cityNamed(String name) {
        for (JsonElement city : server.seed.getAsJsonArray("cities")) {
            if (city.getAsJsonObject().get("cityName").getAsString().equals(name)) return city.getAsJsonObject();
        }
        return null;
    }

    private JsonObject site(String siteIdentify) {
        for (JsonElement site : server.seed.getAsJsonArray("tideSites")) {
            if (site.getAsJsonObject().get("siteIdentify").getAsString().equals(siteIdentify)) return site.getAsJsonObject();
        }
        throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "没有潮汐站" + siteIdentify);
    }

    // ---- weather ----

    /** 15 days from today; none for a city the seed doesn't know. */
    private JsonArray fifteenDays(String cityName) {
        JsonArray days = new JsonArray();
        JsonObject city = cityNamed(cityName);
        for (int i = 0; city != null && i < 15; i++) days.add(weather(city, LocalDate.now().plusDays(i), i == 0));
        return days;
    }

    /** One day as WeatherBean: warmer to the south and in summer, the rest varied per city and day. */
    private JsonObject weather(JsonObject city, LocalDate day, boolean today) {
        double lat = city.get("latitude").getAsDouble();
        Random random = new Random((city.get("cityCode").getAsString() + day).hashCode());
        double season = -Math.cos(2 * Math.PI * (day.getDayOfYear() - 20) / 365.25); // -1 mid-January, 1 mid-July
        int high = (int) Math.round(28 - 0.5 * (lat - 18) + (2 + 0.8 * (lat - 18)) * season) + random.nextInt(5) - 2;
        int low = high - 5 - random.nextInt(4);
        int dayWeather = random.nextInt(WEATHER.length), nightWeather = random.nextInt(4);
        int power = 3 + random.nextInt(3);
        JsonObject bean = new JsonObject();
        bean.addProperty("date", day.toString());
        bean.addProperty("week", "周" + "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1));
        bean.addProperty("nongli", lunarDay(day));
        bean.addProperty("nowDayAirTemperature", today ? String.valueOf((high + low) / 2) : "");
        bean.addProperty("dayAirTemperature", String.valueOf(high));
        bean.addProperty("nightAirTemperature", String.valueOf(low));
        bean.addProperty("dayAirWeather", WEATHER[dayWeather]);
        bean.addProperty("nightAirWeather", WEATHER[nightWeather]);
        bean.addProperty("dayWeatherCode", WEATHER_CODES[dayWeather]);
        bean.addProperty("nightWeatherCode", WEATHER_CODES[nightWeather]);
        int wind = Math.floorMod(day.toEpochDay() + city.get("cityCode").getAsString().hashCode(), 8); // all eight in turn, a day each
        bean.addProperty("dayWindDirection", WINDS[wind]);
        bean.addProperty("nightWindDirection", WINDS[(wind + 1) % 8]);
        bean.addProperty("dayWindPower", power + "级");
        bean.addProperty("nightWindPower", power - 1 + "级"); // calmer at night
        int[] sun = sun(city, day);
        bean.addProperty("sunBegin", clock(sun[0]));
        bean.addProperty("sunEnd", clock(sun[1]));
        return bean;
    }

    /** Sunrise and sunset in minutes of the day, China time (UTC+8), from the declination and the equation of time. */
    private static int[] sun(JsonObject place, LocalDate day) {
        double lat = Math.toRadians(place.get("latitude").getAsDouble());
        double lng = place.get("longitude").getAsDouble();
        int n = day.getDayOfYear();
        double declination = Math.toRadians(23.44 * Math.sin(2 * Math.PI * (284 + n) / 365));
        double b = 2 * Math.PI * (n - 81) / 364;
        double equationOfTime = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
        double noon = 720 - 4 * (lng - 120) - equationOfTime;
        double halfDay = 4 * Math.toDegrees(Math.acos(-Math.tan(lat) * Math.tan(declination)));
        return new int[]{(int) Math.round(noon - halfDay), (int) Math.round(noon + halfDay)};
    }

    private static String clock(long minutes) {
        long m = Math.floorMod(minutes, 1440);
        return String.format(Locale.ROOT, "%02d:%02d", m / 60, m % 60);
    }

    // ---- moon ----

    /** Days since the seed's new moon, at noon of the day. */
    private double sinceNewMoon(LocalDate day) {
        return ChronoUnit.DAYS.between(LocalDate.parse(server.seed.get("newMoon").getAsString()), day) + 0.5;
    }

    /** The moon's age in days, 0 at new moon. */
    private double moonAge(LocalDate day) {
        double since = sinceNewMoon(day);
        return since - Math.floor(since / LUNATION) * LUNATION;
    }

    /** 初一 … 三十: the day of the lunar month. */
    private String lunarDay(LocalDate day) {
        int d = (int) moonAge(day) + 1;
        if (d <= 10) return "初" + NUMBERS.charAt(d - 1);
        if (d < 20) return "十" + NUMBERS.charAt(d - 11);
        if (d == 20) return "二十";
        if (d < 30) return "廿" + NUMBERS.charAt(d - 21);
        return "三十";
    }

    /** The lunar month: how many lunar months began since the seed's lunarNewYear (正月初一); leap months not kept. */
    private String lunarMonth(LocalDate day) {
        LocalDate monthBegan = day.minusDays((long) moonAge(day));
        long days = ChronoUnit.DAYS.between(LocalDate.parse(server.seed.get("lunarNewYear").getAsString()), monthBegan);
        return MONTHS[Math.floorMod(Math.round(days / LUNATION), 12)];
    }

    /** How much the tide swells: 1 at new and full moon (spring tide), 0.5 at the quarters (neap tide). */
    private double springFactor(double age) {
        return 0.75 + 0.25 * Math.cos(4 * Math.PI * age / LUNATION);
    }

    /** The tide calendar: every day from today to the end of the second month after this one. */
    private JsonArray calendar() {
        JsonArray years = new JsonArray();
        LocalDate today = LocalDate.now();
        LocalDate end = today.plusMonths(2).withDayOfMonth(today.plusMonths(2).lengthOfMonth());
        JsonObject year = null, month = null;
        for (LocalDate day = today; !day.isAfter(end); day = day.plusDays(1)) {
            if (year == null || year.get("year").getAsInt() != day.getYear()) {
                year = new JsonObject();
                year.addProperty("year", day.getYear());
                year.add("monthList", new JsonArray());
                years.add(year);
                month = null;
            }
            if (month == null || month.get("month").getAsInt() != day.getMonthValue()) {
                month = new JsonObject();
                month.addProperty("month", day.getMonthValue());
                month.add("stideAstronomyList", new JsonArray());
                year.getAsJsonArray("monthList").add(month);
            }
            double swell = springFactor(moonAge(day));
            JsonObject entry = new JsonObject();
            entry.addProperty("dates", day.toString());
            entry.addProperty("lunarMouth", lunarMonth(day));
            entry.addProperty("lunarDay", lunarDay(day));
            entry.addProperty("springTide", swell > 0.875 ? "大潮" : swell < 0.625 ? "小潮" : "中潮");
            month.getAsJsonArray("stideAstronomyList").add(entry);
        }
        return years;
    }

    // ---- tides ----

    /** The station's height in cm at the minute of the day (minutes may run past 1440). */
    private double height(JsonObject site, LocalDate day, double minute) {
        double since = ChronoUnit.DAYS.between(LocalDate.parse(server.seed.get("newMoon").getAsString()), day) * 1440.0 + minute;
        double age = since / 1440 - Math.floor(since / 1440 / LUNATION) * LUNATION;
        double amplitude = site.get("tideRange").getAsInt() / 2.0 * springFactor(age);
        return site.get("seaLevel").getAsInt() + amplitude * Math.cos(2 * Math.PI * (since - highWater(site)) / WAVE);
    }

    private static int highWater(JsonObject site) {
        String[] time = site.get("highWater").getAsString().split(":");
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    /**
     * HwxSiteTideDataVo: the heights at 10-minute steps from 00:00 to 23:50; the day's high and low waters between the
     * two ends of the day (entries 0 and last, not highs or lows); the sun's and the moon's rise and set; sea level.
     */
    private JsonObject tideDay(JsonObject site, LocalDate day) {
        JsonArray heights = new JsonArray();
        for (int minute = 0; minute < 1440; minute += 10) {
            JsonObject point = new JsonObject();
            point.addProperty("tideTime", clock(minute));
            point.addProperty("tideData", (int) Math.round(height(site, day, minute)));
            point.addProperty("tideDate", day.toString());
            point.addProperty("tideLevelStr", height(site, day, minute + 1) > height(site, day, minute) ? "涨潮" : "落潮");
            heights.add(point);
        }
        JsonArray extremes = new JsonArray();
        extremes.add(extreme(site, day, 0, "", 0));
        double since = ChronoUnit.DAYS.between(LocalDate.parse(server.seed.get("newMoon").getAsString()), day) * 1440.0;
        // High and low waters come every half wave: high at highWater + k·WAVE, low half a wave later.
        for (long k = (long) Math.ceil((since - highWater(site)) / (WAVE / 2)); ; k++) {
            int minute = (int) Math.round(highWater(site) + k * WAVE / 2 - since);
            if (minute >= 1430) break;
            if (minute > 0) extremes.add(extreme(site, day, minute, k % 2 == 0 ? "1" : "0", extremes.size()));
        }
        extremes.add(extreme(site, day, 1430, "", extremes.size()));
        int[] sun = sun(site, day);
        int moonShift = (int) Math.round(moonAge(day) / LUNATION * 1440); // the moon rises about 50 minutes later a day
        JsonObject vo = new JsonObject();
        vo.add("tideDataList", heights);
        vo.add("lowTideVoList", extremes);
        vo.addProperty("sunRiseTime", clock(sun[0]));
        vo.addProperty("sunSetTime", clock(sun[1]));
        vo.addProperty("moonRiseTime", clock(sun[0] + moonShift));
        vo.addProperty("moonSetTime", clock(sun[1] + moonShift));
        vo.addProperty("seaLevel", site.get("seaLevel").getAsInt());
        return vo;
    }

    /** LowTideVoList: tidePointLevel "1" high water, "0" low water, "" an end of the day. */
    private JsonObject extreme(JsonObject site, LocalDate day, int minute, String level, int seq) {
        JsonObject point = new JsonObject();
        point.add("siteIdentify", site.get("siteIdentify"));
        point.addProperty("tideDate", day.toString());
        point.addProperty("tideTime", clock(minute));
        point.addProperty("tideData", (int) Math.round(height(site, day, minute)));
        point.addProperty("tidePointLevel", level);
        point.addProperty("tideSeq", String.valueOf(seq));
        return point;
    }

    /** TideSiteListBean: the city's stations, with the first one's tides of the day. */
    private JsonObject tideSiteList(String cityName, LocalDate day) {
        JsonObject city = cityNamed(cityName);
        JsonArray sites = new JsonArray();
        JsonObject first = null;
        for (JsonElement element : server.seed.getAsJsonArray("tideSites")) {
            JsonObject site = element.getAsJsonObject();
            if (city == null || !site.get("cityCode").equals(city.get("cityCode"))) continue;
            JsonObject vo = new JsonObject();
            vo.add("siteIdentify", site.get("siteIdentify"));
            vo.add("tideSiteName", site.get("tideSiteName"));
            sites.add(vo);
            if (first == null) first = site;
        }
        JsonObject bean = new JsonObject();
        bean.add("tideSiteVoList", sites);
        if (first != null) bean.add("hwxSiteTideDataVo", tideDay(first, day));
        return bean;
    }

    // ---- stations and collections ----

    /** TidalStationList: every station, or none when the caller already holds this version. */
    private JsonObject stations(String version) {
        String current = server.seed.get("tideSiteVersion").getAsString();
        JsonArray list = new JsonArray();
        for (JsonElement element : current.equals(version) ? new JsonArray() : server.seed.getAsJsonArray("tideSites")) {
            JsonObject site = element.getAsJsonObject();
            JsonObject city = server.city(site.get("cityCode").getAsString());
            JsonObject station = new JsonObject();
            station.add("siteIdentify", site.get("siteIdentify"));
            station.add("tideSiteName", site.get("tideSiteName"));
            station.add("city", city.get("cityName"));
            station.add("province", city.get("provinceName"));
            station.addProperty("latitude", site.get("latitude").getAsDouble());
            station.addProperty("longitude", site.get("longitude").getAsDouble());
            list.add(station);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("versionId", current);
        answer.add("basicSiteTideList", list);
        return answer;
    }

    /** TideCollectionBean rows: the user's stations, how many users collected each, km from localCoordinates ("lng,lat"). */
    private JsonArray siteCollections(BackendServer.Call call) {
        String[] from = call.optional("localCoordinates").split(",");
        JsonArray rows = new JsonArray();
        for (JsonObject collection : server.collections(call.user(), "tidesite")) {
            JsonObject site = site(collection.get("objectId").getAsString());
            JsonObject city = server.city(site.get("cityCode").getAsString());
            long count = server.collections.stream().filter(c -> c.get("collectionType").getAsString().equals("tidesite")
                    && c.get("objectId").equals(site.get("siteIdentify"))).count();
            JsonObject row = new JsonObject();
            row.add("colletionId", collection.get("colletionId"));
            row.add("siteIdentify", site.get("siteIdentify"));
            row.add("tideSiteName", site.get("tideSiteName"));
            row.add("provincName", city.get("provinceName"));
            row.add("cityName", city.get("cityName"));
            row.addProperty("collectionCount", String.valueOf(count));
            row.addProperty("distance", from.length < 2 ? "" : String.format(Locale.ROOT, "%.1f", BackendServer.km(
                    Double.parseDouble(from[1]), Double.parseDouble(from[0]), site.get("latitude").getAsDouble(), site.get("longitude").getAsDouble())));
            rows.add(row);
        }
        return rows;
    }

    /** UserCollectionCityBean rows: first the located city (cityPname), then the user's collected cities, each with today's weather. */
    private JsonArray cityCollections(BackendServer.Call call) {
        JsonObject user = call.user();
        String located = call.param("cityPname");
        JsonArray rows = new JsonArray();
        JsonObject locatedCity = cityNamed(located);
        if (locatedCity != null) {
            rows.add(cityRow(locatedCity, ""));
        } else {
            JsonObject row = new JsonObject(); // a city without weather: the app lists it but won't pick it
            row.addProperty("colletionId", "");
            row.addProperty("city", located);
            rows.add(row);
        }
        for (JsonObject collection : server.collections(user, "city")) {
            rows.add(cityRow(server.city(collection.get("objectId").getAsString()), collection.get("colletionId").getAsString()));
        }
        return rows;
    }

    private JsonObject cityRow(JsonObject city, String collectionId) {
        JsonObject today = weather(city, LocalDate.now(), true);
        JsonObject row = new JsonObject();
        row.addProperty("colletionId", collectionId);
        row.add("city", city.get("cityName"));
        row.add("cityPy", city.get("pinyin"));
        row.add("province", city.get("provinceName"));
        row.add("nowAirTemperature", today.get("nowDayAirTemperature"));
        row.add("dayWeatherCode", today.get("dayWeatherCode"));
        return row;
    }

    /** Collects the city (a city-picker code) for the user; 513 when it is already collected. */
    private Object addCity(BackendServer.Call call) {
        String code = call.param("cityCode");
        server.city(code);
        for (JsonObject collection : server.collections(call.user(), "city")) {
            if (collection.get("objectId").getAsString().equals(code)) throw new BackendServer.ApiException(513, "城市已收藏");
        }
        return server.collect(call, "city", code);
    }
}
