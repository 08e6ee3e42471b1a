package box2dLight;

/**
 * Holds a rotation as the half-angle point (cos θ/2, sin θ/2), so q and -q stand for the same
 * rotation.
 */
public class Complex {
	float real,imag;
	private final static float EPSILON=0.001f;


	public Complex (){

	}

	public Complex (Complex el){
	    this.copyFrom(el);
	}

	public Complex (final float real, final float imaginary){
		set(real, imaginary);
	}

	public Complex (final float theta){
		setAngle(theta);
	}

	public Complex add(Complex basic)
	{
		real += basic.real;
		imag += basic.imag;
		return this;
	}

	public float angle ()
	{
		// atan2 returns (-π, π], so this returns (-2π, 2π]; setAngle(3π) stores (0, -1), which
		// reads back as -π.
		return (float) Math.atan2(imag, real) * 2;
	}

	/**
	 * Adds the unit vector for theta, so the sum is generally not unit length.
	 */
	public Complex addHalfAngleCis(final float theta)
	{
		real = (float) (real + Math.cos(theta / 2));
		imag = (float) (imag + Math.sin(theta / 2));
		return this;
	}

	public Complex copyFrom(Complex Complex)
	{
		this.set(Complex.real, Complex.imag);
		return this;
	}
	public Complex set(final float real, final float imaginary)
	{
		this.real = real;
		this.imag = imaginary;
		return this;
	}

    // stores the half angle; angle() doubles it again
    public Complex setAngle(float theta)
    {
        set((float) Math.cos(theta / 2), (float) Math.sin(theta / 2));
        return this;
    }


    public Complex subtract(Complex value)
    {
        real = real - value.real;
        imag = imag - value.imag;
        return this;
    }


    /**
     * Adds -cos(theta / 2), -sin(theta / 2)
     */
    public Complex subtractCis(final float theta)
    {
        real = (float) (real - Math.cos(theta / 2));
        imag = (float) (imag - Math.sin(theta / 2));
        return this;
    }



    /**
     * workingCplx is overwritten as scratch and must not be this.
     */
    public Complex nlerp(Complex cplx, float fraction, final Complex workingCplx)
    {
        //nlerp = normalize((1 - w1) * q1 + w1 * q2)

        this.scale(1-fraction);
        workingCplx.copyFrom(cplx).scale(fraction);
        this.add(workingCplx);
        this.normalize();
        return this;
    }


    public float length (){
	    return (float) Math.sqrt(real * real + imag * imag);
    }

    /**
     * A zero-length value gives NaN in both parts.
     */
    public Complex normalize()
    {
        float length = this.length();
        this.real = this.real/length;
        this.imag = this.imag/length;
        return this;
    }


    public Complex slerp(final Complex Complex, final float alpha)
    {
        float angle1;
        float angle2, angle3;

        /* Since the signs of all components are irrelevant, we may be sure
         * to choose the pair of signs that's closest together. Those two signs
         * determine angle1 (the angle between the two points). */
        float dot = Complex.real * this.real + Complex.imag * this.imag;
        // acos needs |dot| ≤ 1, so both inputs must be unit length or the angle is NaN.
        if (dot >= 0) {
            angle1 = (float)(Math.acos(dot));
        } else {
            angle1 = (float)(Math.acos(-dot));
        }

        /* If the two points are nearly antipodal (almost identical, but
         * with the signs of the components inverted), the spherical linear
         * interpolation algorithm will diverge as sin(angle1) approaches 0, due
         * to dividing by with that small number. Luckily, we can approximate by
         * regular old linear interpolation. */
        if (1 - Math.abs(dot) > EPSILON) {
            float angle1Sin = (float)(Math.sin(angle1));
            angle2 = (float)(Math.sin((1 - alpha) * angle1)) / angle1Sin;
            angle3 = (float)(Math.sin(alpha * angle1)) / angle1Sin;
        } else {
            angle2 = 1 - alpha;
            angle3 = alpha;
        }

        /* We can, of course, flip the other point against *this if we still
         * need that shortest path. */
        if (dot >= 0) {
            this.imag = angle2 * this.imag + angle3 * Complex.imag;
            this.real = angle2 * this.real + angle3 * Complex.real;
        } else {
            this.imag = angle2 * this.imag - angle3 * Complex.imag;
            this.real = angle2 * this.real - angle3 * Complex.real;
        }

        return this;
    }



    public Complex multiply(final Complex basic)
    {
        // Both arguments are computed before set assigns, so the second one still uses the old
        // real; multiplying two unit values adds their angles.
        this.set(this.real * basic.real - this.imag * basic.imag,
                this.real * basic.imag + this.imag * basic.real);
        return this;
    }

    public Complex scale(final float factor)
    {
        real *= factor;
        imag *= factor;
        return this;
    }

    public Complex inverse()
    {
        // conjugates this instance and scales it by its own length squared;
        // for a length of 1.0f this is the inverse
        imag *= -1;
        this.scale(this.normSquared());
        return this;
    }

    public float normSquared()
    {
        return (this.real * this.real + this.imag * this.imag);
    }

    @Override
    public String toString()
    {
        final float f = angle();
        final com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();
        sb.append("radians: ");
        sb.append(f);
        sb.append(", degrees: ");
        // Degrees per radian, 180/π.
        sb.append(f * 57.295776f);
        return sb.toString();
    }
}
