package ads.banner.modules.idcard;

/** The real-name account's paid total, kept by an optional module. */
public interface IdCardService {
    int getPaidAmount();

    void addPaidAmount(int amount);
}
