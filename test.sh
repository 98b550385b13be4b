mvn -q package || exit
java -cp target/classes jp.ac.tokushima_u.db.rmi.RMIServer & server=$!
python3 -m http.server 80 -d stubs/config 2>/dev/null & config=$!
trap 'kill $server $config' 0
sleep 3
passed=0 failed=0
run() { java -Djava.security.policy=rmi.policy -Djdk.net.hosts.file=stubs/hosts -cp target/classes UTLFMachineUnit "$@" 2>&1; }
listed() { run -server localhost show | grep -q "Name: $1$"; }
ok() { [ $? = 0 ] && passed=$((passed+1)) || { failed=$((failed+1)); echo "failed: $1" >&2; }; }
{
run test | grep -qx "RemoteMachineSpec: UTLFMachine"; ok test
run configure; listed UTLFMachine; ok configure
run -verbose unbind | grep -q "Unbind UTLFMachine" && ! listed UTLFMachine; ok unbind
run reconfigure; listed UTLFMachine; ok reconfigure
run terminate; ! listed UTLFMachine; ok terminate
K="-ssl -pkcs12 pki/unit.p12 -pass pki/pass"
run $K configure; listed UTLFMachineSSL; ok ssl-configure
run $K terminate; ! listed UTLFMachineSSL; ok ssl-terminate
run -ssl test | grep -q "Mode SSL is specified"; ok ssl-no-key
} >/dev/null
echo "$passed passed, $failed failed"
[ $failed = 0 ]
