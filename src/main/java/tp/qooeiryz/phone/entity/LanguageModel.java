package tp.qooeiryz.phone.entity;

/**
 * A language's display name and code.
 */
public class LanguageModel {
    public String name;
    public String code;

    public LanguageModel(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
