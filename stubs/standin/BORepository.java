/*
 * Stand-in: the business-object repository that the adapter framework and the
 * InterChange Server keep their BO definitions in. One plain text file, read by
 * both stand-ins (AppSide_Connector.JavaConnectorUtil and standin.ICSServer):
 *
 *   # comment
 *   bo <BOName>
 *   attr <name>|<type>|<1 or n>|<app-specific info>|<default value>
 *   verb <verb>|<app text>
 *   collaboration <name>
 *
 * <type> is Boolean, Integer, Float, Double, String, Date, LongText or the name of
 * a child BO. An empty app-specific info or default value is "not set". Every BO
 * ends with the attribute ObjectEventId, as the framework's business objects do.
 */
package standin;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BORepository {

    /** Simple type names in the order of their type codes 1..7; anything else is a BO (0). */
    static final List<String> SIMPLE_TYPES =
        Arrays.asList("", "Boolean", "Integer", "Float", "Double", "String", "Date", "LongText");

    public static class Attr {
        public final String name;
        public final String type;
        public final boolean multiple;
        public final String appText;
        public final String defaultValue;

        Attr(String[] f) {
            name = f[0].trim();
            type = f.length > 1 ? f[1].trim() : "String";
            multiple = f.length > 2 && f[2].trim().equals("n");
            appText = f.length > 3 && f[3].length() > 0 ? f[3] : null;
            defaultValue = f.length > 4 && f[4].length() > 0 ? f[4] : null;
        }

        public int typeCode() {
            return Math.max(0, SIMPLE_TYPES.indexOf(type));
        }
    }

    public static class Spec {
        public final String name;
        public final List<Attr> attrs = new ArrayList<Attr>();
        public final Map<String, String> verbs = new LinkedHashMap<String, String>();

        Spec(String name) {
            this.name = name;
        }

        /** index of the named attribute, -1 if the BO has none */
        public int indexOf(String attrName) {
            for (int i = 0; i < attrs.size(); i++) {
                if (attrs.get(i).name.equals(attrName)) {
                    return i;
                }
            }
            return -1;
        }
    }

    private final Map<String, Spec> specs = new HashMap<String, Spec>();
    private final Set<String> collaborations = new HashSet<String>();

    public static BORepository load(String file) throws IOException {
        BORepository repo = new BORepository();
        BufferedReader in = new BufferedReader(new FileReader(file));
        try {
            Spec spec = null;
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                int space = line.indexOf(' ');
                if (line.length() == 0 || line.startsWith("#") || space < 0) {
                    continue;
                }
                String key = line.substring(0, space);
                String rest = line.substring(space + 1).trim();
                if (key.equals("bo")) {
                    spec = repo.add(new Spec(rest));
                } else if (key.equals("attr")) {
                    spec.attrs.add(new Attr(rest.split("\\|", -1)));
                } else if (key.equals("verb")) {
                    String[] f = rest.split("\\|", -1);
                    spec.verbs.put(f[0].trim(), f.length > 1 ? f[1] : "");
                } else if (key.equals("collaboration")) {
                    repo.collaborations.add(rest);
                } else {
                    throw new IOException(file + ": unknown entry '" + line + "'");
                }
            }
        } finally {
            in.close();
        }
        for (Spec s : repo.specs.values()) {
            s.attrs.add(new Attr(new String[] {"ObjectEventId", "String"}));
        }
        return repo;
    }

    private Spec add(Spec spec) {
        specs.put(spec.name, spec);
        return spec;
    }

    /** the BO definition of that name, null if there is none */
    public Spec getSpec(String boName) {
        return specs.get(boName);
    }

    public boolean hasCollaboration(String name) {
        return collaborations.contains(name);
    }
}
