package cn.valnevel.app;

// Bullet parameters for one of a unit's weapons.
public final class AttackPattern {
    public byte kind;
    public byte count;
    public short interval;

    public AttackPattern(byte kind, byte count, byte interval) {
        this.kind = kind;
        this.count = count;
        // Stored in hundredths like positions, so 12 becomes 1200.
        this.interval = (short)(interval * 100);
    }
}
