/*
 * Stand-in for the app's listings server (FysPublicApi and FysPrivateApi, normally at
 * https://www.listings.example) and for Google's Place Details endpoint (GoogleApi, normally at
 * https://maps.googleapis.com), written for this project. Neither service can be reached here, so
 * this small server answers the same HTTP paths from a local JSON data file (listings.json):
 * searches are filtered, counted and sorted for real, and the form endpoints check their input.
 *
 * Start: java -cp <gson.jar>:<classes> stubs.server.ListingsServer [port] [data file]
 * or in-process with ListingsServer.start(port, dataFile) and ListingsServer.stop().
 * Uses only the JDK's com.sun.net.httpserver and Gson. Listens on 127.0.0.1 only.
 *
 * Answers use the snake_case ("user") JSON keys throughout, also on the /api/Pro routes; Agency and
 * AgencyUser, which only have PascalCase keys, are answered in PascalCase.
 */

package stubs.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class ListingsServer {

    // ---- data file model (snake_case keys in listings.json) ----

    static class Entity {
        String id, name, description, image;
        double lat, lng;
    }

    static final class Project extends Entity {
        String seoName, neighborhoodId, developerId, ownershipType;
        float landSize;
        int unitCount;
        long commonFee, sinkingFund;
    }

    static final class Neighborhood extends Entity {
        String seoName;
    }

    static final class Agency extends Entity {
        String email, phone, url;
    }

    static final class User extends Entity {
        String email, password, phone;
        List<String> agencies = new ArrayList<>();
        boolean suspended;
        boolean emailConfirmed = true;
    }

    static final class Listing extends Entity {
        String externalId, title, address, agencyId, contactId, projectId, neighborhoodId, adDate, modifiedDate;
        int type, rooms, baths, floor, parking, agreement, ownershipType, state = 1;
        long rent, sale, commonFee;
        double size;
        List<String> images = new ArrayList<>();
        List<String> amenities = new ArrayList<>();
    }

    static final class Data {
        String currency = "THB";
        Map<String, String> amenities = new LinkedHashMap<>();
        List<Entity> places = new ArrayList<>();
        List<Entity> developers = new ArrayList<>();
        List<Neighborhood> neighborhoods = new ArrayList<>();
        List<Project> projects = new ArrayList<>();
        List<Agency> agencies = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Listing> properties = new ArrayList<>();
    }

    /** Thrown by handlers to answer with an HTTP error status and a JSON error message. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    // Property type bits the app treats as residential (PropertyConstants); every other type is commercial.
    private static final int RESIDENTIAL_TYPES = 0x01 | 0x02 | 0x04 | 0x08 | 0x80;
    private static final int ANY_TYPE = 255;
    private static final int SALE = 1, RENT = 2;
    // Search suggestion place types, as SearchResultAdapter reads them.
    private static final int PLACE_TYPE = 1, NEIGHBORHOOD_TYPE = 4, AGENCY_TYPE = 7, DEVELOPER_TYPE = 8, PROJECT_TYPE = 14;
    // AccountMeta codes.
    private static final int LOGIN_FAILURE = 0x01, USER_SUSPENDED = 0x02, EMAIL_NOT_CONFIRMED = 0x04, NOT_AGENT = 0x08;
    // Upper bounds of the price range facets; the last bucket is open ("X-*").
    private static final long[] RENT_STEPS = {10_000, 25_000, 50_000, 100_000};
    private static final long[] SALE_STEPS = {3_000_000, 5_000_000, 10_000_000, 20_000_000};
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PROPERTY = Pattern.compile("/api/Property/MobileGet/([^/]+)");
    private static final Pattern PRO_PROPERTY = Pattern.compile("/api/Pro/GetProperty/AgencyId/([^/]+)/PropertyId/([^/]+)");
    private static final Pattern AGENCY = Pattern.compile("/api/agency/([^/]+)");
    // PascalCase keys of ProPropertySearchPostBody and their snake_case twins in PropertySearchPostBody.
    private static final String[][] PRO_KEYS = {
            {"QueryId", "query_id"}, {"QueryType", "query_type"}, {"ContractType", "contract_type"},
            {"PropertyTypes", "property_types"}, {"SelectedFacets", "selected_facets"}, {"MinPrice", "min_price"},
            {"MaxPrice", "max_price"}, {"MinRooms", "min_rooms"}, {"MinBaths", "min_baths"}, {"MinSize", "min_size"},
            {"NELat", "ne_lat"}, {"NELong", "ne_long"}, {"SWLat", "sw_lat"}, {"SWLong", "sw_long"},
            {"SortOrder", "sort_order"}, {"SearchTypes", "search_types"}};
    private static final Object EMPTY = new Object();
    private static final Gson GSON = new Gson();

    private static HttpServer server;
    private static ExecutorService executor;
    private static volatile Data data;
    private static final Set<String> registeredEmails = ConcurrentHashMap.newKeySet();

    private ListingsServer() {
    }

    // ---- lifecycle ----

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path file = args.length > 1 ? Paths.get(args[1]) : defaultDataFile();
        System.out.println("listening on http://127.0.0.1:" + start(port, file));
    }

    private static Path defaultDataFile() {
        Path inRepo = Paths.get("stubs", "server", "listings.json");
        return Files.exists(inRepo) ? inRepo : Paths.get("listings.json");
    }

    /** Loads the data file and starts serving on 127.0.0.1; port 0 picks a free port. Returns the bound port. */
    public static synchronized int start(int port, Path dataFile) throws IOException {
        if (server != null) {
            throw new IllegalStateException("ListingsServer is already running");
        }
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create().fromJson(reader, Data.class);
        }
        registeredEmails.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", ListingsServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    // ---- HTTP plumbing ----

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            answer = route(exchange);
        } catch (HttpError e) {
            status = e.status;
            answer = obj("success", false, "error_message", e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = obj("success", false, "error_message", "Bad request: " + e.getMessage());
        }
        byte[] bytes = answer == EMPTY ? new byte[0] : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Object route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        Matcher m;

        switch (path) {
            case "/api/Search/MobilePropertySearch":
                return search(body(ex, method), base);
            case "/api/Pro/MobilePropertySearch":
                return search(fromPro(body(ex, method)), base);
            case "/api/Account/Register":
                return register(body(ex, method));
            case "/api/Account/ForgotPassword":
                return forgotPassword(body(ex, method));
            case "/api/Account/Login":
                return login(body(ex, method));
            case "/api/User/SendEnquiry":
                return sendEnquiry(body(ex, method));
            case "/api/agency":
                expectGet(method);
                return directory(data.agencies, l -> l.agencyId, base);
            case "/api/neighborhood":
                expectGet(method);
                return directory(data.neighborhoods, l -> l.neighborhoodId, base);
            case "/api/project":
                expectGet(method);
                return directory(data.projects, l -> l.projectId, base);
            case "/en/search/getsearchsuggestions":
                expectGet(method);
                return suggestions(query.get("query"), base);
            case "/maps/api/place/details/json":
                expectGet(method);
                return placeDetails(query.get("reference"));
            default:
                break;
        }
        if ((m = PROPERTY.matcher(path)).matches()) {
            expectGet(method);
            return propertyDetail(require(data.properties, m.group(1), "property"), base);
        }
        if ((m = PRO_PROPERTY.matcher(path)).matches()) {
            expectGet(method);
            Listing listing = require(data.properties, m.group(2), "property");
            if (!listing.agencyId.equals(m.group(1))) {
                throw new HttpError(404, "Property " + listing.id + " does not belong to agency " + m.group(1));
            }
            return propertyDetail(listing, base);
        }
        if ((m = AGENCY.matcher(path)).matches()) {
            expectGet(method);
            return agency(require(data.agencies, m.group(1), "agency"), base);
        }
        throw new HttpError(404, "No endpoint " + method + " " + path);
    }

    private static void expectGet(String method) {
        if (!"GET".equals(method)) {
            throw new HttpError(405, "Use GET");
        }
    }

    private static JsonObject body(HttpExchange ex, String method) throws IOException {
        if (!"POST".equals(method)) {
            throw new HttpError(405, "Use POST");
        }
        try (Reader reader = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement json = JsonParser.parseReader(reader);
            if (!json.isJsonObject()) {
                throw new HttpError(400, "The request body must be a JSON object");
            }
            return json.getAsJsonObject();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                result.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    // ---- JSON helpers ----

    /** An ordered JSON object from key/value pairs; null values are left out. */
    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString().trim();
    }

    private static long num(JsonObject o, String key) {
        String s = str(o, key);
        return s == null || s.isEmpty() ? 0 : (long) Double.parseDouble(s);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonObject child(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Renames the PascalCase keys of a Pro search body to the snake_case keys of the public one. */
    private static JsonObject fromPro(JsonObject pro) {
        JsonObject body = new JsonObject();
        for (String[] key : PRO_KEYS) {
            if (pro.has(key[0])) {
                body.add(key[1], pro.get(key[0]));
            }
        }
        return body;
    }

    private static <T extends Entity> T find(List<T> list, String id) {
        return id == null ? null : list.stream().filter(e -> id.equals(e.id)).findFirst().orElse(null);
    }

    private static <T extends Entity> T require(List<T> list, String id, String what) {
        T found = find(list, id);
        if (found == null) {
            throw new HttpError(404, "No " + what + " with id " + id);
        }
        return found;
    }

    private static String img(String base, String file) {
        return file == null ? null : base + "/img/" + file;
    }

    private static Map<String, Object> price(long value) {
        return value > 0 ? obj("value", String.valueOf(value), "currency", data.currency) : null;
    }

    private static Map<String, Object> coord(double lat, double lng) {
        return obj("lat", lat, "lon", lng);
    }

    private static List<Object> images(String base, List<String> files, String title) {
        return files.stream().map(f -> (Object) obj("url", img(base, f), "title", title)).collect(Collectors.toList());
    }

    private static List<Listing> listingsOf(Function<Listing, String> link, String id) {
        return data.properties.stream().filter(l -> id.equals(link.apply(l))).collect(Collectors.toList());
    }

    private static long minPrice(List<Listing> listings, Function<Listing, Long> price) {
        return listings.stream().mapToLong(price::apply).filter(p -> p > 0).min().orElse(0);
    }

    // ---- search ----

    /** One facet group: the values a listing has for it, in which order they are shown, and how they read. */
    private record Group(String schema, String display, boolean matchAll, Function<Listing, List<String>> values,
                         List<String> order, Function<String, String> label) {

        /** Within a group, price ranges and neighborhoods are alternatives; amenities must all be present. */
        boolean accepts(Listing listing, Set<String> selected) {
            if (selected == null || selected.isEmpty()) {
                return true;
            }
            List<String> have = values.apply(listing);
            return matchAll ? have.containsAll(selected) : selected.stream().anyMatch(have::contains);
        }
    }

    private static List<Group> groups(int contract) {
        List<Group> groups = new ArrayList<>();
        if (contract != SALE) {
            groups.add(priceGroup("price_range_rent", "Monthly rent", RENT_STEPS, l -> l.rent));
        }
        if (contract != RENT) {
            groups.add(priceGroup("price_range_sale", "Sale price", SALE_STEPS, l -> l.sale));
        }
        List<String> neighborhoods = data.neighborhoods.stream().sorted(Comparator.comparing(n -> n.name))
                .map(n -> n.id).collect(Collectors.toList());
        groups.add(new Group("neighborhood", "Neighborhood", false, l -> listOf(l.neighborhoodId), neighborhoods,
                id -> find(data.neighborhoods, id) == null ? id : find(data.neighborhoods, id).name));
        List<String> amenities = data.amenities.keySet().stream().sorted(Comparator.comparing(data.amenities::get))
                .collect(Collectors.toList());
        groups.add(new Group("amenities", "Amenities", true, l -> l.amenities, amenities,
                key -> data.amenities.getOrDefault(key, key)));
        return groups;
    }

    private static List<String> listOf(String value) {
        List<String> list = new ArrayList<>();
        if (value != null) {
            list.add(value);
        }
        return list;
    }

    /** Price buckets as "min-max" values with "*" for an open end, the form Facets.PriceRangeComparator reads. */
    private static Group priceGroup(String schema, String display, long[] steps, Function<Listing, Long> price) {
        List<String> buckets = new ArrayList<>();
        for (int i = 0; i <= steps.length; i++) {
            buckets.add((i == 0 ? "*" : String.valueOf(steps[i - 1])) + "-" + (i == steps.length ? "*" : String.valueOf(steps[i])));
        }
        Function<Listing, List<String>> bucketOf = l -> {
            long p = price.apply(l);
            int i = 0;
            while (i < steps.length && p >= steps[i]) {
                i++;
            }
            return p > 0 ? listOf(buckets.get(i)) : new ArrayList<>();
        };
        Function<String, String> label = value -> {
            String[] ends = value.split("-");
            String cur = data.currency + " ";
            if ("*".equals(ends[0])) {
                return "Under " + cur + String.format(Locale.US, "%,d", Long.parseLong(ends[1]));
            }
            if ("*".equals(ends[1])) {
                return cur + String.format(Locale.US, "%,d", Long.parseLong(ends[0])) + "+";
            }
            return cur + String.format(Locale.US, "%,d - %,d", Long.parseLong(ends[0]), Long.parseLong(ends[1]));
        };
        return new Group(schema, display, false, bucketOf, buckets, label);
    }

    /** Price of a listing under a contract: sale price for sale, rent for rent, otherwise either. */
    private static List<Long> prices(Listing l, int contract) {
        List<Long> prices = new ArrayList<>();
        if (contract != SALE && l.rent > 0) {
            prices.add(l.rent);
        }
        if (contract != RENT && l.sale > 0) {
            prices.add(l.sale);
        }
        return prices;
    }

    private static Object search(JsonObject b, String base) {
        int contract = (int) num(b, "contract_type");
        Set<Long> types = new LinkedHashSet<>();
        array(b, "property_types").forEach(t -> types.add(t.getAsLong()));
        boolean anyType = types.isEmpty() || types.contains((long) ANY_TYPE);
        long minPrice = num(b, "min_price"), maxPrice = num(b, "max_price");
        long minRooms = num(b, "min_rooms"), minBaths = num(b, "min_baths"), minSize = num(b, "min_size");
        boolean inBox = str(b, "ne_lat") != null && str(b, "ne_long") != null && str(b, "sw_lat") != null && str(b, "sw_long") != null;
        double neLat = inBox ? Double.parseDouble(str(b, "ne_lat")) : 0, neLng = inBox ? Double.parseDouble(str(b, "ne_long")) : 0;
        double swLat = inBox ? Double.parseDouble(str(b, "sw_lat")) : 0, swLng = inBox ? Double.parseDouble(str(b, "sw_long")) : 0;
        String queryId = str(b, "query_id"), queryType = str(b, "query_type");
        JsonObject searchTypes = child(b, "search_types");

        Predicate<Listing> criteria = l -> {
            List<Long> prices = prices(l, contract);
            return (contract == 0 || !prices.isEmpty())
                    && (anyType || types.contains((long) l.type))
                    && (minPrice <= 0 && maxPrice <= 0
                        || prices.stream().anyMatch(p -> p >= minPrice && (maxPrice <= 0 || p <= maxPrice)))
                    && l.rooms >= minRooms && l.baths >= minBaths && l.size >= minSize
                    && (!inBox || l.lat >= swLat && l.lat <= neLat && l.lng >= swLng && l.lng <= neLng)
                    && matchesQuery(l, queryId, queryType)
                    && matchesQuery(l, str(searchTypes, "Agency"), "agency")
                    && matchesQuery(l, str(searchTypes, "Project"), "project")
                    && matchesQuery(l, str(searchTypes, "Neighborhood"), "neighborhood");
        };
        List<Group> groups = groups(contract);
        Map<Group, Set<String>> selected = selectedFacets(array(b, "selected_facets"), groups);
        List<Listing> candidates = data.properties.stream().filter(criteria).collect(Collectors.toList());
        List<Listing> matched = candidates.stream()
                .filter(l -> groups.stream().allMatch(g -> g.accepts(l, selected.get(g)))).collect(Collectors.toList());

        List<Object> facetGroups = new ArrayList<>();
        for (Group g : matched.isEmpty() ? new ArrayList<Group>() : groups) {
            // Alternatives are counted as if nothing in their own group were selected, so the
            // other choices of the group keep their counts; amenities narrow the current result.
            List<Listing> counted = g.matchAll ? matched : candidates.stream()
                    .filter(l -> groups.stream().allMatch(o -> o == g || o.accepts(l, selected.get(o))))
                    .collect(Collectors.toList());
            Set<String> chosen = selected.getOrDefault(g, new LinkedHashSet<>());
            List<Object> facets = new ArrayList<>();
            for (String value : g.order) {
                int count = (int) counted.stream().filter(l -> g.values.apply(l).contains(value)).count();
                if (count > 0 || chosen.contains(value)) {
                    String schema = g.schema + "." + value;
                    facets.add(obj("id", schema, "schema_name", schema, "value", value, "selected", chosen.contains(value),
                            "display_name", g.label.apply(value), "count", count));
                }
            }
            if (!facets.isEmpty()) {
                facetGroups.add(obj("schema_name", g.schema, "display_name", g.display, "facets", facets));
            }
        }

        Comparator<Listing> order = sortOrder((int) num(b, "sort_order"), contract);
        if (order != null) {
            matched.sort(order.thenComparing(l -> l.id));
        }
        List<Object> properties = matched.stream().map(l -> summary(l, base)).collect(Collectors.toList());
        return obj("facet_groups", facetGroups, "count", matched.size(), "properties", properties);
    }

    /** A null id matches everything; a null type lets the id name an agency, project, developer or neighborhood. */
    private static boolean matchesQuery(Listing l, String id, String type) {
        if (blank(id)) {
            return true;
        }
        Project project = find(data.projects, l.projectId);
        String developer = project == null ? null : project.developerId;
        switch (type == null ? "" : type.toLowerCase(Locale.ROOT)) {
            case "agency":
                return id.equals(l.agencyId);
            case "project":
                return id.equals(l.projectId);
            case "neighborhood":
                return id.equals(l.neighborhoodId);
            case "developer":
                return id.equals(developer);
            default:
                return id.equals(l.agencyId) || id.equals(l.projectId) || id.equals(l.neighborhoodId) || id.equals(developer);
        }
    }

    /**
     * The app sends back whole facets from the last result, checked or not, so every facet sent
     * counts as selected. Its schema name is "group.value".
     */
    private static Map<Group, Set<String>> selectedFacets(JsonArray facets, List<Group> groups) {
        Map<Group, Set<String>> selected = new HashMap<>();
        for (JsonElement e : facets) {
            JsonObject f = e.getAsJsonObject();
            String schema = str(f, "schema_name") != null ? str(f, "schema_name") : str(f, "SchemaName");
            int dot = schema == null ? -1 : schema.indexOf('.');
            if (dot > 0) {
                groups.stream().filter(g -> g.schema.equals(schema.substring(0, dot))).findFirst()
                        .ifPresent(g -> selected.computeIfAbsent(g, k -> new LinkedHashSet<>()).add(schema.substring(dot + 1)));
            }
        }
        return selected;
    }

    /**
     * Sort orders the app offers (SearchCriteriaActivity: 5, 1, 2, 3): 5 newest first, 1 price
     * low to high, 2 price high to low, 3 largest first. Anything else keeps the data file order.
     */
    private static Comparator<Listing> sortOrder(int sortOrder, int contract) {
        Comparator<Listing> byPrice = Comparator.comparingLong(l -> prices(l, contract).stream().findFirst().orElse(0L));
        switch (sortOrder) {
            case 1:
                return byPrice;
            case 2:
                return byPrice.reversed();
            case 3:
                return Comparator.comparingDouble((Listing l) -> l.size).reversed();
            case 5:
                return Comparator.comparing((Listing l) -> l.modifiedDate, Comparator.nullsFirst(Comparator.<String>naturalOrder())).reversed();
            default:
                return null;
        }
    }

    // ---- DTO builders ----

    /** dto/Property.kt (snake_case keys). */
    private static Map<String, Object> summary(Listing l, String base) {
        Project project = find(data.projects, l.projectId);
        Neighborhood neighborhood = find(data.neighborhoods, l.neighborhoodId);
        String image = l.images.isEmpty() ? null : l.images.get(0);
        return obj("property_id", l.id, "title", l.title, "type", l.type, "bed_rooms", l.rooms, "bath_rooms", l.baths,
                "living_area", l.size, "sales_price", price(l.sale), "rental_price", price(l.rent), "coord", coord(l.lat, l.lng),
                "image_file", img(base, image), "thumb_file", image == null ? null : img(base, "thumb/" + image),
                "unparsed_address", l.address, "neighborhood_name", neighborhood == null ? null : neighborhood.name,
                "ad_date", l.adDate, "modified_date", l.modifiedDate, "representant_id", l.agencyId, "agreement", l.agreement,
                "project", project == null ? null : projectSummary(project, base));
    }

    /** dto/Project.kt. */
    private static Map<String, Object> projectSummary(Project p, String base) {
        List<Listing> units = listingsOf(l -> l.projectId, p.id);
        return obj("project_id", p.id, "name", p.name, "thumb_name", img(base, "thumb/" + p.image), "image_name", img(base, p.image),
                "schema_name", p.seoName, "min_rent_price", price(minPrice(units, l -> l.rent)),
                "min_sale_price", price(minPrice(units, l -> l.sale)), "images", images(base, listOf(p.image), p.name));
    }

    /** dto/PropertyDetail.kt (snake_case keys). */
    private static Map<String, Object> propertyDetail(Listing l, String base) {
        Project project = find(data.projects, l.projectId);
        Neighborhood neighborhood = find(data.neighborhoods, l.neighborhoodId);
        List<Object> attributes = l.amenities.stream()
                .map(a -> (Object) obj("schema_name", a, "display_name", data.amenities.getOrDefault(a, a))).collect(Collectors.toList());
        long perSqm = l.size <= 0 ? 0 : Math.round((l.sale > 0 ? l.sale : l.rent) / l.size);
        return obj("aggregate_id", l.id, "category", (l.type & RESIDENTIAL_TYPES) != 0 ? 1 : 2, "title", l.title,
                "description", l.description, "state", obj("current_state", l.state, "last_state_changed", l.modifiedDate),
                "external_property_id", l.externalId, "images", images(base, l.images, l.title),
                "price_sale", price(l.sale), "price_rent", price(l.rent), "attributes", attributes,
                "property_location", obj("unparsed_address", l.address, "map_coord", coord(l.lat, l.lng)),
                "living_area", l.size, "rooms", l.rooms, "bath_rooms", l.baths, "parking_spaces", l.parking,
                "project", project == null ? null : projectDetail(project, base),
                "neighborhood", neighborhood == null ? null : obj("neighborhood_id", neighborhood.id, "name", neighborhood.name,
                        "short_description", neighborhood.description, "thumb_file", img(base, "thumb/" + neighborhood.image),
                        "images", images(base, listOf(neighborhood.image), neighborhood.name), "seo_name", neighborhood.seoName),
                "type", l.type, "representant", representant(l, base), "url", base + "/en/property/" + l.id,
                "ad_date", l.adDate, "floor", l.floor,
                "sinking_fund", project == null ? null : price(Math.round(project.sinkingFund * l.size)),
                "common_fees", price(l.commonFee), "price_per_sqm", price(perSqm),
                "ownership_type", l.ownershipType, "agreement", l.agreement);
    }

    /** dto/ProjectDetail.kt. */
    private static Map<String, Object> projectDetail(Project p, String base) {
        List<Listing> units = listingsOf(l -> l.projectId, p.id);
        return obj("id", p.id, "name", p.name, "thumb_file", img(base, "thumb/" + p.image), "short_description", p.description,
                "common_fee", price(p.commonFee), "land_size", p.landSize, "sinking_fund", price(p.sinkingFund),
                "min_rent_price", price(minPrice(units, l -> l.rent)), "min_sale_price", price(minPrice(units, l -> l.sale)),
                "schema_name", p.seoName, "ownership_type", p.ownershipType, "unit_count", p.unitCount,
                "images", images(base, listOf(p.image), p.name));
    }

    /** dto/Representant.kt: the listing's agency and its contact person (the agency itself if none). */
    private static Map<String, Object> representant(Listing l, String base) {
        Agency a = find(data.agencies, l.agencyId);
        if (a == null) {
            return null;
        }
        User u = find(data.users, l.contactId);
        return obj("id", a.id, "company_name", a.name, "company_logo", img(base, a.image),
                "representant_picture", img(base, u != null ? u.image : a.image), "company_phone", a.phone,
                "company_email", a.email, "company_url", a.url, "contact_id", u == null ? null : u.id,
                "contact_name", u != null ? u.name : a.name, "contact_email", u != null ? u.email : a.email,
                "contact_phone", u != null ? u.phone : a.phone, "contact_photo_url", u == null ? null : img(base, u.image));
    }

    /** dto/Agency.kt and AgencyUser.kt (PascalCase keys only). */
    private static Map<String, Object> agency(Agency a, String base) {
        List<Object> users = data.users.stream().filter(u -> u.agencies.contains(a.id))
                .map(u -> (Object) obj("UserId", u.id, "Name", u.name, "Email", u.email, "PhoneNumber", u.phone))
                .collect(Collectors.toList());
        return obj("Name", a.name, "Email", a.email, "PhoneNumber", a.phone, "Url", a.url,
                "ThumbFile", img(base, a.image), "Users", users);
    }

    /** AgencyDirectoryInfo, NeighborhoodDirectoryInfo and ProjectDirectoryInfo share these keys. */
    private static List<Object> directory(List<? extends Entity> entities, Function<Listing, String> link, String base) {
        return entities.stream().map(e -> (Object) obj("id", e.id, "name", e.name, "description", e.description,
                "image", img(base, e.image), "total_properties", listingsOf(link, e.id).size())).collect(Collectors.toList());
    }

    /** dto/SearchSuggestions.kt: every list is always sent, empty when nothing matches. */
    private static Object suggestions(String word, String base) {
        String w = word == null ? "" : word.trim().toLowerCase(Locale.ROOT);
        return obj("google", suggest(data.places, w, PLACE_TYPE, e -> e.description, base),
                "neighborhoods", suggest(data.neighborhoods, w, NEIGHBORHOOD_TYPE, e -> "Bangkok", base),
                "buildings", suggest(data.projects, w, PROJECT_TYPE, e -> {
                    Neighborhood n = find(data.neighborhoods, ((Project) e).neighborhoodId);
                    return n == null ? null : n.name;
                }, base),
                "agencies", suggest(data.agencies, w, AGENCY_TYPE, e -> ((Agency) e).url, base),
                "developers", suggest(data.developers, w, DEVELOPER_TYPE, e -> null, base));
    }

    private static List<Object> suggest(List<? extends Entity> entities, String word, int type,
                                        Function<Entity, String> location, String base) {
        return entities.stream()
                .filter(e -> !word.isEmpty() && e.name != null && e.name.toLowerCase(Locale.ROOT).contains(word))
                .limit(5)
                .map(e -> (Object) obj("label", e.name, "value", e.id, "type", type, "location", location.apply(e),
                        "description", e.description, "image", img(base, e.image)))
                .collect(Collectors.toList());
    }

    /** Google Place Details shape; any place, neighborhood or project id works as the reference. */
    private static Object placeDetails(String reference) {
        // Only the reference parameter is read and no key is checked. Google's Place Details
        // answers REQUEST_DENIED without a valid key and also looks places up by place_id, which
        // this stub ignores.
        if (blank(reference)) {
            return obj("status", "INVALID_REQUEST", "error_message", "Missing the reference parameter.");
        }
        List<Entity> all = new ArrayList<>(data.places);
        all.addAll(data.neighborhoods);
        all.addAll(data.projects);
        Entity place = find(all, reference);
        if (place == null) {
            return obj("status", "NOT_FOUND");
        }
        return obj("status", "OK", "result", obj("place_id", place.id, "name", place.name, "formatted_address", place.description,
                "geometry", obj("location", obj("lat", place.lat, "lng", place.lng))));
    }

    // ---- account and forms ----

    private static void requireEmail(String email) {
        if (blank(email) || !EMAIL.matcher(email).matches()) {
            throw new HttpError(400, "A valid email address is required.");
        }
    }

    private static User userByEmail(String email) {
        return data.users.stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    /** RegisterPostBody; answers an empty 200 body (the app expects Void) or an error status. */
    private static Object register(JsonObject b) {
        int type = (int) num(b, "type");
        if (blank(str(b, "contact_name"))) {
            throw new HttpError(400, "The contact name is required.");
        }
        if (blank(str(b, "contact_phone"))) {
            throw new HttpError(400, "The contact phone is required.");
        }
        String email = str(b, "contact_email");
        requireEmail(email);
        if (type < 1 || type > 4) {
            throw new HttpError(400, "Unknown account type " + type + ".");
        }
        if ((type == 2 || type == 3) && blank(str(b, "company_name"))) {
            throw new HttpError(400, "The company name is required for brokers and developers.");
        }
        if (userByEmail(email) != null || !registeredEmails.add(email.toLowerCase(Locale.ROOT))) {
            throw new HttpError(409, "This email address is already registered.");
        }
        return EMPTY;
    }

    /** ForgotPasswordPostBody; answers an empty 200 body or an error status. */
    private static Object forgotPassword(JsonObject b) {
        String email = str(b, "email");
        requireEmail(email);
        if (userByEmail(email) == null) {
            throw new HttpError(404, "No account uses this email address.");
        }
        return EMPTY;
    }

    /** LoginPostBody {"value": base64("email:password")}; answers dto/Account.kt with its meta code. */
    private static Object login(JsonObject b) {
        String value = str(b, "value");
        if (blank(value)) {
            throw new HttpError(400, "The credentials are missing.");
        }
        String credentials;
        try {
            credentials = new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new HttpError(400, "The credentials are not valid base64.");
        }
        int colon = credentials.indexOf(':');
        User user = colon < 0 ? null : userByEmail(credentials.substring(0, colon));
        if (user == null || !user.password.equals(credentials.substring(colon + 1))) {
            return obj("agencies", new ArrayList<>(), "meta", obj("status", 401, "code", LOGIN_FAILURE));
        }
        if (user.suspended) {
            return obj("agencies", new ArrayList<>(), "meta", obj("status", 403, "code", USER_SUSPENDED));
        }
        int code = (user.emailConfirmed ? 0 : EMAIL_NOT_CONFIRMED) | (user.agencies.isEmpty() ? NOT_AGENT : 0);
        return obj("user_id", user.id, "auth_token", UUID.randomUUID().toString(), "email", user.email,
                "agencies", user.agencies, "meta", obj("status", 200, "code", code));
    }

    /** EnquiryPostBody; answers dto/EnquiryResponse.kt, with refusals in its own fields. */
    private static Object sendEnquiry(JsonObject b) {
        JsonObject sender = child(b, "sender"), representant = child(b, "representant"), property = child(b, "property");
        String error = null;
        if (sender == null || blank(str(sender, "name"))) {
            error = "Please enter your name.";
        } else if (blank(str(b, "message"))) {
            error = "Please enter a message.";
        } else if (blank(str(sender, "email")) || !EMAIL.matcher(str(sender, "email")).matches()) {
            error = "Please enter a valid email address.";
        } else if (blank(str(sender, "phone"))) {
            error = "Please enter your phone number.";
        } else if (property == null || find(data.properties, str(property, "id")) == null) {
            error = "Unknown property.";
        } else if (representant == null
                || !find(data.properties, str(property, "id")).agencyId.equals(str(representant, "id"))) {
            error = "The property is not listed by this agency.";
        }
        return error == null ? obj("success", true) : obj("success", false, "error_message", error);
    }
}
