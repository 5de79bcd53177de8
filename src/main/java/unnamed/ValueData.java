/*
 * Holds a cached string value, the code that goes with it, and the time at which it expires.
 */
package unnamed;

class ValueData {
    /**
     * 缓存值
     */
    public String value;
    /**
     * 缓存值对应的代码
     */
    public int code;
    /**
     * 过期时间(1天)
     */
    public long expiredTime;

    public ValueData(String value, int code) {
        this.value = value;
        this.code = code;
        // Expiry is one day after construction: 1000*60*60*24 = 86,400,000 ms is added to the
        // current time, and this int product fits without overflow.
        this.expiredTime = System.currentTimeMillis() + 1000 * 60 * 60 * 24;
    }

    @Override
    public String toString() {
        return "ValueData{" +
                "value='" + value + '\'' +
                ", code=" + code +
                ", expired=" + expiredTime +
                '}';
    }
}
